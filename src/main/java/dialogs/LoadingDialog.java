/*
 * Builds the dialog's view in code: an indeterminate spinner and a message side by side, padded by
 * 24 dp. Back presses and outside taps cannot close it, so the caller must call dismiss(). The
 * message can be changed before or while the dialog is shown.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small modal dialog with a spinner and a message, shown while work runs. */
public class LoadingDialog {

    public final Context context;
    public final Dialog dialog;
    public final TextView messageView;

    public LoadingDialog(Context context) {
        this.context = context;
        // Converts 24 dp to pixels; at density 2.0 this gives 48 px.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void show(String message) {
        setMessage(message);
        show();
    }

    public void show() {
        // Showing a dialog on an activity that is finishing would attach it to a window being torn
        // down, so it is skipped.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void dismiss() {
        // Only a showing dialog is dismissed, so calling this twice or before show() does nothing.
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The window was already detached.
            }
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
