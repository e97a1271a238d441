package com.renneza.ishredder;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renneza.ishredder.deletion.SelectedData;
import com.renneza.ishredder.deletion.ShredderListener;
import com.renneza.ishredder.deletion.Shredder;

/**
 * Runs one queued SelectedData at a time on the deletion.Shredder engine for the Shred screen,
 * which starts and binds it. It reports by local broadcast: "updateprogress" for a new item or a
 * progress tick, "finishedorstopped" at the end of each item, with the bytes written so far in
 * this run.
 */
public class ShredService extends Service {
    public static final String ACTION_GET_ACTIVITY = "com.renneza.ishredder.getactivity";
    public static final String ACTION_FINISHED_OR_STOPPED = "com.renneza.ishredder.finishedorstopped";
    public static final String ACTION_UPDATE_PROGRESS = "com.renneza.ishredder.updateprogress";

    /**
     * The bound screen; Shred sets it before every broadcast it handles.
     */
    public Shred activity;

    private final IBinder binder = new ShredServiceBinder();
    private Shredder shredder;
    // Bytes written by the items already finished in this run of the service.
    private long bytesWritten = 0;

    public class ShredServiceBinder extends Binder {
        public ShredService getService() {
            return ShredService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only Shred starts it, and a killed run is not restarted.
        return START_NOT_STICKY;
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private Shredder getShredder() {
        if (shredder == null) {
            // The method chosen in Methods is used for every item.
            shredder = new Shredder(getApplicationContext(), Methods.get(this));
            shredder.setOnShredderListener(new ShredderListener.OnShredderListener() {
                @Override
                public void onShredderStarted(int progress, String file) {
                    send(new Intent(ACTION_UPDATE_PROGRESS).putExtra("updateprogress", false)
                            .putExtra("maxForCurrentProgress", progress).putExtra("shredding", file));
                }

                @Override
                public void onShredderStopped(long bytes) {
                    bytesWritten += bytes;
                    send(new Intent(ACTION_FINISHED_OR_STOPPED).putExtra("stopped", true).putExtra("bytesWritten", bytesWritten));
                }

                @Override
                public void onShredderFinished(long bytes) {
                    bytesWritten += bytes;
                    send(new Intent(ACTION_FINISHED_OR_STOPPED).putExtra("stopped", false).putExtra("bytesWritten", bytesWritten));
                }

                @Override
                public void updateProgress() {
                    send(new Intent(ACTION_UPDATE_PROGRESS).putExtra("updateprogress", true));
                }

                @Override
                public void runningSecurityCheck() {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.runningSecurityCheck();
                            }
                        });
                    }
                }
            });
        }
        return shredder;
    }

    /**
     * Shreds one queued item. The next item needs another call once this one has finished.
     */
    public void start(SelectedData data) {
        // Asks the screen to hand over its current instance first.
        send(new Intent(ACTION_GET_ACTIVITY));
        getShredder().start(data);
    }

    public void stop() {
        getShredder().stop();
    }

    @Override
    public void onDestroy() {
        if (shredder != null)
            shredder.stop();
        super.onDestroy();
    }
}
