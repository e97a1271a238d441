package util;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Small screen helpers: dp to pixels, text with clickable parts, and the action bar setup.
 */
public final class AppSettingsUtil {

    private AppSettingsUtil() {
    }

    /** dp in pixels for the context's display, rounded to the nearest pixel. */
    public static int dpToPx(Context context, double dp) {
        return (int) Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows text in textView with every occurrence of parts[i] opening spans[i] when tapped.
     */
    public static void setClickableText(Context context, TextView textView, String text, String[] parts, ClickableSpan[] spans) {
        SpannableString spannable = new SpannableString(text);
        for (int i = 0; i < parts.length && i < spans.length; i++) {
            int start = text.indexOf(parts[i]);
            if (start >= 0) {
                spannable.setSpan(spans[i], start, start + parts[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sets the title of the activity's action bar and whether it shows the up arrow.
     */
    public static void setupActionBar(Activity activity, String title, boolean homeAsUp) {
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
        }
    }
}
