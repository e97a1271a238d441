package com.renneza.ishredder.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.IBinder;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.common.DelegateWrapper;
import app.listeners.ShredBinder;
import app.listeners.ShredReceiver;
import app.listeners.ShredTask;
import app.wipe.WipeOption;
import compat.NotificationBuilder;
import compat.NotificationSender;
import notifications.NotificationHelper;
import search.SearchController;

/**
 * Runs an erase in the foreground: the erasing screen binds to it, hands over the selected
 * categories and the erase method, and the ShredTask does the work while the notification shows
 * its progress. The run can be stopped from the screen or by the stop broadcast.
 */
public class ShredService extends Service {

    public static final String ACTION_STOP = "com.renneza.ishredder.action.STOP_SHRED";
    public static final String PROGRESS_CHANNEL = "shred_progress";
    public static final int PROGRESS_NOTIFICATION_ID = 2000;

    /** True from the service's creation to its end. */
    public static volatile boolean running;

    public WeakReference<ActivityErasing> activityRef;
    public ArrayList<SearchController> entries;
    public WipeOption wipeOption;
    public boolean started;
    public long startTime;
    public long startRealtime;
    public int maxFreeSpaceProgress = 100;
    public ShredTask task;
    public DelegateWrapper preferences;
    public ActivityErasing.ErasingConfig config = new ActivityErasing.ErasingConfig();
    public boolean finished;
    public NotificationSender notificationManager;
    public ShredReceiver receiver;
    public boolean foreground;

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        preferences = new DelegateWrapper(this, null);
        notificationManager = new NotificationSender(this);
        receiver = new ShredReceiver(0, this);
        IntentFilter filter = new IntentFilter(ACTION_STOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!foreground) {
            NotificationBuilder builder = createNotificationBuilder();
            builder.setContentTitle(getString(R.string.preparing_shred));
            builder.progressIndeterminate = true;
            showNotification(builder.build(), true);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ShredBinder(this);
    }

    @Override
    public void onDestroy() {
        running = false;
        if (task != null && !finished) {
            task.cancelled = true;
        }
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
        super.onDestroy();
    }

    /** Stops the running erase; the task reports the stop when it has ended. */
    public void stopShredding() {
        ShredTask task = this.task;
        if (task != null && !finished) {
            task.cancelled = true;
        } else {
            stopForeground(true);
            stopSelf();
        }
    }

    /** The stop broadcast. */
    public void handleBroadcast() {
        stopShredding();
    }

    /** A notification of the running erase, opening the erasing screen. */
    public NotificationBuilder createNotificationBuilder() {
        NotificationBuilder builder = NotificationHelper.createBuilder(this, PROGRESS_CHANNEL, getString(R.string.shred), NotificationManager.IMPORTANCE_LOW);
        builder.ongoing = true;
        builder.autoCancel = false;
        Intent intent = new Intent(this, ActivityErasing.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return builder;
    }

    /** Shows the progress notification, as the foreground notification when asked. */
    public void showNotification(Notification notification, boolean asForeground) {
        if (asForeground && !finished) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(PROGRESS_NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(PROGRESS_NOTIFICATION_ID, notification);
            }
            foreground = true;
        } else {
            notificationManager.notify(PROGRESS_NOTIFICATION_ID, notification);
        }
    }

    /** Tells the media store that an erased file is gone. */
    public static void notifyDeleted(ShredService service, File file) {
        try {
            MediaScannerConnection.scanFile(service, new String[]{file.getAbsolutePath()}, null, null);
        } catch (Exception ignored) {
        }
    }
}
