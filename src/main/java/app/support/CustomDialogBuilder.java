/*
 * Builds an AlertDialog around one inflated custom layout instead of the stock dialog parts. The
 * constructor hides every section; each setter reveals and fills its own part, and the list and
 * button setters attach wrappers holding this builder so they can reach alertDialog and dismiss
 * it. create or showDialog must run first, since alertDialog stays null until then.
 */
package app.support;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.projectstar.ishredder.android.standard.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

public final class CustomDialogBuilder extends AlertDialog.Builder {

    public final View contentView;
    public final ListView listView;
    public final LinearLayout customPanel;

    /**
     * Set by create and read by the button and list wrappers to pass on and dismiss the dialog.
     */
    public AlertDialog alertDialog;
    /**
     * When false, dismissDialog and item clicks leave the dialog open.
     */
    public boolean cancelable = true;

    public CustomDialogBuilder(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_design, null);

        listView = contentView.findViewById(R.id.mListView);
        customPanel = contentView.findViewById(R.id.mViews);

        // Every optional section starts hidden, so only the parts a setter is called for appear.
        contentView.findViewById(R.id.mTitleNormal).setVisibility(View.GONE);
        contentView.findViewById(R.id.mMessage).setVisibility(View.GONE);
        contentView.findViewById(R.id.mViewDesc).setVisibility(View.GONE);
        contentView.findViewById(R.id.mButtons).setVisibility(View.GONE);
        contentView.findViewById(R.id.mButtonPos).setVisibility(View.GONE);
        contentView.findViewById(R.id.mButtonNeg).setVisibility(View.GONE);
        contentView.findViewById(R.id.mButtonNeu).setVisibility(View.GONE);

        setView(contentView);
    }

    @Override
    public final AlertDialog create() {
        return alertDialog = super.create();
    }

    public final AlertDialog showDialog() {
        try {
            final AlertDialog dialog = create();
            dialog.show();
            alertDialog = dialog;
            ((InsetDrawable) dialog.getWindow().getDecorView().getBackground()).setAlpha(0);
        } catch (Exception ignored) {
        }
        return alertDialog;
    }

    public void dismissDialog() {
        try {
            AppCompatDialog dialog = alertDialog;
            if (dialog != null && cancelable)
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each item click goes to listener first and then closes the dialog when cancelable.
     */
    public void setItems(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        contentView.findViewById(R.id.mListViewArea).setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickDismisser(this, listener));
    }

    public void setMessageRes(int message_id) {
        String message = getContext().getString(message_id);
        setMessage(message);
    }

    /**
     * This String overload does not override the builder's CharSequence setMessage; it writes only
     * into the custom layout.
     */
    public void setMessage(String message) {
        View contentView = this.contentView;
        contentView.findViewById(R.id.mMessage).setVisibility(View.VISIBLE);
        ((TextView) contentView.findViewById(R.id.mMessage)).setText(message);
    }

    public void setNegativeButtonRes(int textId, DialogInterface.OnClickListener listener) {
        String text = getContext().getString(textId);
        setNegativeButton(text, listener);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        View contentView = this.contentView;
        contentView.findViewById(R.id.mButtons).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.mButtonNeg).setVisibility(View.VISIBLE);
        ((Button) contentView.findViewById(R.id.mButtonNeg)).setText(text);
        // Position 0 marks the negative button; setPositiveButton passes 1.
        contentView.findViewById(R.id.mButtonNeg).setOnClickListener(new DialogButtonListener(this, listener, 0));
    }

    public void setPositiveButtonRes(int textId, DialogInterface.OnClickListener listener) {
        String text = getContext().getString(textId);
        setPositiveButton(text, listener);
    }

    /**
     * Overloads the builder's CharSequence version rather than overriding it, so the stock
     * positive button stays unset.
     */
    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        View contentView = this.contentView;
        contentView.findViewById(R.id.mButtons).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.mButtonPos).setVisibility(View.VISIBLE);
        ((Button) contentView.findViewById(R.id.mButtonPos)).setText(text);
        contentView.findViewById(R.id.mButtonPos).setOnClickListener(new DialogButtonListener(this, listener, 1));
    }

    public void setTitleRes(int titleId) {
        String title = getContext().getString(titleId);
        setTitle(title);
    }

    /**
     * Like setMessage, this fills the custom title view only, not the stock dialog title.
     */
    public void setTitle(String title) {
        View contentView = this.contentView;
        contentView.findViewById(R.id.mTitleNormal).setVisibility(View.VISIBLE);
        ((TextView) contentView.findViewById(R.id.mTitleNormal)).setText(title);
    }
}
