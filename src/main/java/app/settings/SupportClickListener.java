/*
 * Runs one support-screen action per click, picked by the action number given at construction.
 * Action 0 opens the FAQ; 1 and 2 ask before leaving for the Facebook or Twitter page; 3 shares a
 * store link; 4 and any other value open the terms screen with view 0 or 1. Opening the FAQ falls
 * back step by step and ends in a toast when nothing can show the page.
 */
package app.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityTerms;
import com.renneza.ishredder.activity.settings.SettingsSupport;

import java.util.Arrays;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import compat.ColorCompat;
import app.support.CustomDialogBuilder;
import app.support.ToastUtils;

public final class SupportClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsSupport support;

    public SupportClickListener(SettingsSupport support, int action) {
        this.action = action;
        this.support = support;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0:
                // OR with 0xFF000000 forces full alpha, so a colour of 0x003F51B5 becomes the
                // opaque 0xFF3F51B5; both colours come from the same resource.
                int color = ColorCompat.getColor(this.support, R.color.colorPrimary) | 0xFF000000;
                int secondaryColor = ColorCompat.getColor(this.support, R.color.colorPrimary) | 0xFF000000;

                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setShowTitle(true);
                // The dark colour scheme gets the toolbar and navigation bar colours.
                builder.setColorSchemeParams(CustomTabsIntent.COLOR_SCHEME_DARK, new CustomTabColorSchemeParams.Builder().setToolbarColor(color).setNavigationBarColor(secondaryColor).build());
                builder.setStartAnimations(this.support, R.anim.activity_transition_open_in, R.anim.activity_transition_open_out);
                builder.setExitAnimations(this.support, R.anim.activity_transition_close_in, R.anim.activity_transition_close_out);

                // A Custom Tab is tried first; if no activity handles it, the same page is opened
                // with a plain view intent, and if that also fails a no-browser toast is shown.
                try {
                    CustomTabsIntent customTab = builder.build();
                    // The value from e_2.languageCode() picks the FAQ path only when it is "en" or "de"; any
                    // other value falls back to "en".
                    String lang = com.bumptech.glide.e_2.languageCode();

                    customTab.launchUrl(this.support, Uri.parse("https://www.vendor.example/" + (Arrays.asList("en", "de").contains(lang) ? lang : "en") + "/faq"));
                } catch (ActivityNotFoundException faq) {
                    try {
                        // The language and page address are rebuilt with the same rule, since the
                        // values from the try block are out of scope here.
                        String lang = com.bumptech.glide.e_2.languageCode();

                        final Uri uri = Uri.parse("https://www.vendor.example/" + (Arrays.asList("en", "de").contains(lang) ? lang : "en") + "/faq");
                        this.support.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException noBrowser) {
                        ToastUtils.showToast(this.support, this.support.getString(R.string.no_browser));
                    }
                }
                break;
            case 1:
                CustomDialogBuilder facebook = new CustomDialogBuilder(this.support);
                facebook.setTitle(this.support.getString(R.string.settings_support_openFacebook));
                facebook.setMessage(String.format(this.support.getString(R.string.settings_support_redirect), "facebook.com/vendorpage"));
                facebook.setNegativeButtonRes(android.R.string.cancel, null);
                // Yes hands this listener and index 0 to SupportDialogClickListener, so the page
                // opens only after confirmation; cancel just closes the dialog.
                facebook.setPositiveButtonRes(android.R.string.yes, new SupportDialogClickListener(this, 0));
                facebook.show();
                break;
            case 2:
                CustomDialogBuilder twitter = new CustomDialogBuilder(this.support);
                twitter.setTitle(this.support.getString(R.string.settings_support_openTwitter));
                twitter.setMessage(String.format(this.support.getString(R.string.settings_support_redirect), "twitter.com/vendorpage"));
                twitter.setNegativeButtonRes(android.R.string.cancel, null);
                // Index 1 makes SupportDialogClickListener open the Twitter page instead.
                twitter.setPositiveButtonRes(android.R.string.yes, new SupportDialogClickListener(this, 1));
                twitter.show();
                break;
            case 3:
                String appPackageName = this.support.getPackageName();
                // Built from the running app's package name, so the shared link points at the
                // installed app's own store listing.
                String link = "https://play.google.com/store/apps/details?id=" + appPackageName;

                String append = this.support.getString(R.string.settings_support_share_body) + "\n\n" + link;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, append);

                // The chooser asks the user to pick the target app each time instead of using a
                // default.
                this.support.startActivity(
                        Intent.createChooser(intent, this.support.getString(R.string.settings_support_share_via)));
                break;
            case 4:
                // Action 4 and every other value open the same terms screen, told apart only by
                // the "view" extra.
                this.support.openActivity(new Intent(this.support, ActivityTerms.class).putExtra("view", 0));
                break;
            default:
                this.support.openActivity(new Intent(this.support, ActivityTerms.class).putExtra("view", 1));
                break;
        }
    }
}
