/*
 * Carries out the confirmed step of the Facebook and Twitter dialogs built by
 * SupportClickListener: index 0 opens the Facebook page and any other index the Twitter page. The
 * stored listener must be a SupportClickListener, because its activity is used as the context; any
 * other listener type makes the cast throw.
 */
package app.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.projectstar.ishredder.android.standard.R;

import app.support.ToastUtils;

public final class SupportDialogClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final View.OnClickListener listener;

    public SupportDialogClickListener(View.OnClickListener listener, int index) {
        this.index = index;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.index) {
            case 0:
                Context context = ((SupportClickListener) this.listener).support;

                try {
                    // If no app can view the link, a no-browser toast is shown instead of the
                    // launch.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/vendorpage")));
                } catch (ActivityNotFoundException noBrowser) {
                    ToastUtils.showToast(context, context.getString(R.string.no_browser));
                }
                break;
            default:
                context = ((SupportClickListener) this.listener).support;

                try {
                    // Same fallback as the Facebook branch when no app can open the page.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.twitter.com/vendorpage")));
                } catch (ActivityNotFoundException noBrowser) {
                    ToastUtils.showToast(context, context.getString(R.string.no_browser));
                }
                break;
        }
    }
}
