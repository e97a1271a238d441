/*
 * Holds a notification's fields in public, mutable form and turns them into a NotificationCompat
 * notification for the given channel when build() is called. Title and text set through the
 * setters are cut to a maximum length, but fields assigned directly are not cut. The progress bar
 * and content intent are added only when they have been set.
 */
package compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/** Collects a notification's texts, progress and action, and builds it for its channel. */
public final class NotificationBuilder {

    /**
     * 5 × 1024 = 5120 characters.
     */
    private static final int MAX_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public CharSequence subText;
    public int progressMax;
    public int progress;
    public boolean progressIndeterminate;
    public PendingIntent contentIntent;
    public boolean ongoing;
    /**
     * Defaults to removing the notification when it is tapped; ongoing notifications usually set
     * this false.
     */
    public boolean autoCancel = true;
    public int smallIcon = android.R.drawable.ic_menu_delete;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Very long texts are cut, as the notification service refuses them. */
    public static CharSequence limitLength(CharSequence text) {
        // A 6000-character text comes back as its first 5120 characters; null and shorter texts
        // are returned unchanged.
        if (text != null && text.length() > MAX_LENGTH) {
            return text.subSequence(0, MAX_LENGTH);
        }
        return text;
    }

    public NotificationBuilder setContentTitle(CharSequence title) {
        this.contentTitle = limitLength(title);
        return this;
    }

    public NotificationBuilder setContentText(CharSequence text) {
        this.contentText = limitLength(text);
        return this;
    }

    public Notification build() {
        // Alerting only once means reposting under the same id, for example on each progress step,
        // updates the notification silently.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSubText(subText)
                .setOngoing(ongoing)
                .setAutoCancel(autoCancel)
                .setOnlyAlertOnce(true);
        // With progressMax 0 and not indeterminate, no bar is shown. With progressMax 100 and
        // progress 40, the bar shows 40%.
        if (progressMax > 0 || progressIndeterminate) {
            builder.setProgress(progressMax, progress, progressIndeterminate);
        }
        // Without a content intent, tapping the notification opens nothing.
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        return builder.build();
    }
}
