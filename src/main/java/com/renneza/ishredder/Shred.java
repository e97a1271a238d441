package com.renneza.ishredder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.deletion.SelectedData;
import com.renneza.ishredder.deletion.SessionIdentifierGenerator;
import com.renneza.ishredder.firstlaunch.Firstlaunch;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Screen that runs the shredding queue one item at a time through ShredService, shows progress,
 * and then opens the report.
 */
public class Shred extends MyApplication {

    /*
     * - the deletion isn't started yet
     * so I can make a little animation
     */
    private static int INTEGER_TIME_TILL_START = 1000;

    private LinearLayout stop;

    // - The GIF icon
    private GifDrawable gif;
    private static int INTEGER_GIF_LOOP = 4000;
    private Handler gifHandler = new Handler();

    /*
     * - important components
     * for updating the UI
     */
    private TextView methodName;
    private TextView currentShredding;
    private ProgressBar currentProgress;
    private Chronometer chronometer;
    private PieChart pieChart;
    private Handler progressHandler = new Handler();

    /*
     * - data for creating a report
     * of all selected data (Files, Directories etc.)
     */
    private String startTime;
    private boolean stopped = false;

    // - queue
    private ArrayList<SelectedData> data;

    // - stats
    private long bytesWritten = 0;
    private int max = 0;
    private int progress = 0;

    /*
     * - for communication with
     * the service
     */
    private ShredService mService;
    private boolean mBound = false;
    /**
     * Receivers are registered only once the service is connected. finished() unregisters all
     * three.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            ShredService.ShredServiceBinder binder = (ShredService.ShredServiceBinder) service;
            LocalBroadcastManager.getInstance(Shred.this).registerReceiver(getActivityReceiver,
                    new IntentFilter("com.renneza.ishredder.getactivity"));
            LocalBroadcastManager.getInstance(Shred.this).registerReceiver(unbindServiceReceiver,
                    new IntentFilter("com.renneza.ishredder.finishedorstopped"));
            LocalBroadcastManager.getInstance(Shred.this).registerReceiver(updateServiceReceiver,
                    new IntentFilter("com.renneza.ishredder.updateprogress"));
            mService = binder.getService();
            mBound = true;

            // The first item starts INTEGER_TIME_TILL_START ms after connecting, 1000 ms by
            // default. After a rebind it is 0 until the next Shred screen resets it.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mServiceStart();
                }
            }, INTEGER_TIME_TILL_START);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBound = false;
        }
    };

    private void bindShredService() {
        Intent mintent_shred = new Intent(this, ShredService.class);
        // Starting the service as well as binding it keeps it running between unbind and rebind,
        // until finished() calls stopService().
        startService(mintent_shred);
        bindService(mintent_shred, mConnection, Context.BIND_AUTO_CREATE);
    }

    /*
     * - Methods for starting
     * running
     * finishing
     * and stopping the deletion
     */

    /*
     * - getting all File and Data objects from the Database
     * free space is moved to the end of the queue
     */
    private void getData() {
        // graben aller Datens√§tze
        data = Database.get(this).data;

        // Only the head is checked. A FreeSpace entry at index 0 is moved to the end, so the other
        // items are shredded before it.
        if (data.get(0).type == ChildData.Type.FreeSpace) {
            data.add(data.get(0));
            data.remove(0);
        }

        // The shared list is swapped for a new one, so this screen alone owns the queue it took.
        Database.get(this).data = new ArrayList<>();
    }

    /*
     * - getting the max max of all files alltogheter
     */
    private void getMax() {
        getData();
        for (SelectedData sd : data) {
            // max is the sum of getSize() over the whole queue for the chosen cycle count. The pie
            // chart measures progress against it.
            max = max + sd.getSize(this, Methods.get(this).cycles);
        }
    }

    /*
     * - setting up all the resources like animation and other
     */
    private boolean generating = false;
    private BroadcastReceiver getActivityReceiver, unbindServiceReceiver, updateServiceReceiver;
    private void initShredding() {
        methodName = findViewById(R.id.methodName);
        currentShredding = findViewById(R.id.currentShredding);
        currentProgress = findViewById(R.id.currentProgress);
        chronometer = findViewById(R.id.chronometer);
        pieChart = findViewById(R.id.pieChart);

        stop = findViewById(R.id.stop);

        initGif();
        designPieChart();
        setPieChart(true);

        chronometer.setBase(SystemClock.elapsedRealtime());

        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(Shred.this).setMessage(getResources().getString(R.string.cancel_shred)).setNegativeButton(R.string.no, null).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // stopped is set first so that the report and dialog texts record a
                        // cancel. When not bound, the run ends here with the last known
                        // bytesWritten.
                        Shred.this.stopped = true;
                        if (mBound) {
                            mService.stop();
                        } else {
                            shreddingStopped(bytesWritten);
                        }
                    }
                }).create().show();
            }
        });

        getActivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setActivity();
            }
        };
        unbindServiceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setActivity();
                // A missing "stopped" extra counts as a normal finish. A missing bytesWritten
                // counts as 0.
                if (intent.getBooleanExtra("stopped", false)) {
                    shreddingStopped(intent.getLongExtra("bytesWritten", 0));
                } else {
                    shreddingFinished(intent.getLongExtra("bytesWritten", 0));
                }
            }
        };
        updateServiceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setActivity();
                // A true "updateprogress" extra is one progress tick. Anything else announces a
                // new item, with a default max of 1.
                if (intent.getBooleanExtra("updateprogress", false)) {
                    updateProgress();
                } else {
                    updateShredding(intent.getIntExtra("maxForCurrentProgress", 1), intent.getStringExtra("shredding"));
                }
            }
        };

        // Captured once per run and passed to the report as its start time.
        startTime = ReportGenerator.dateFormat().format(new Date());

        methodName.setText(Methods.get(this).name);
        currentShredding.setText("");
    }

    private void mServiceStart() {
        setActivity();

        /*
         * - Important:
         * We start the service only with one Data object
         * what means, the service needs another call to run again
         * (This way the UI can get updated while services run one after
         * another)
         */
        mService.start(data.get(0));
    }

    private void startShredding() {
        initShredding();
        chronometer.start();
        setStartMode();
        bindShredService();
    }

    /*
     * - setActivity
     * you cannot start a activity in a different thread
     * will be used for updating UI
     */
    private void setActivity() {
        // Refreshed before every broadcast is handled, so the service always holds the current
        // activity while bound.
        if (mBound) {
            mService.activity = this;
        }
    }

    /*
     * - running
     * when shredding succeed
     */
    public void shreddingFinished(long bytesWritten) {
        this.bytesWritten = bytesWritten;
        setPieChart(true);
        try {
            // Removes the item that just finished. If shreddingStopped() has already cleared the
            // list, this throws and the catch ends the run.
            data.remove(0);
            if (data.size() > 0) {
                // while there are Files and Data objects in the list
                // the service will be restarted to start the next object
                if (!mBound) {
                    // Rebinding goes through onServiceConnected, which starts the next item
                    // without the initial delay.
                    INTEGER_TIME_TILL_START = 0;
                    bindShredService();
                } else {
                    mServiceStart();
                }
            } else {
                finished();
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();

            finished();
        }
    }

    /*
     * - methode
     * If shredding was stopped
     */
    public void shreddingStopped(long bytesWritten) {
        stopped = true;
        this.bytesWritten = bytesWritten;
        // After clearing, a late finish broadcast hits the empty-list path and calls finished()
        // again. The generating flag stops a second report.
        data.clear();
        currentShredding.setText(getResources().getString(R.string.shredding_stopped) + "...");
        finished();
    }

    /*
     * - running
     * the Service writes now security checks
     * Here you can show the user a message that
     * it could take a while
     */
    public void runningSecurityCheck() {
        currentProgress.setIndeterminate(true);
        currentShredding.setText("Running security check...");
    }

    /*
     * - finished
     * all Files and Data objects was deleted
     * we have to stop the service
     * After this we will generate the Report
     */
    private void finished() {
        // The media scan and thumbnail removal run before the receivers and the service are torn
        // down.
        callBroadCast();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(getActivityReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unbindServiceReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateServiceReceiver);

        gifHandler.removeCallbacksAndMessages(null);
        progressHandler.removeCallbacksAndMessages(null);
        // Any GIF loop that completes after this schedules its restart Integer.MAX_VALUE ms away,
        // about 24.8 days.
        INTEGER_GIF_LOOP = Integer.MAX_VALUE;

        // us stop the time
        chronometer.stop();

        // unbindService throws IllegalArgumentException when the connection is not bound, for
        // example after an earlier finished() call.
        try {
            unbindService(mConnection);
            mBound = false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Intent mintent_shred = new Intent(this, ShredService.class);
        stopService(mintent_shred);

        setEndMode();

        // killed is set only in onDestroy(). A destroyed screen gets no report and no ReportPage.
        if (!killed) {
            generateReport(stopped ? false : true);
        }
    }

    private void setStartMode() {
        // when method is running keep Screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // your want the power management do set the Display on low level - then set it:
        if (Settings.getEnergieMode(this)) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the window to 10% brightness while shredding, if the energy setting is on.
            lp.screenBrightness = 0.1f;
            getWindow().setAttributes(lp);
        }
    }

    private void setEndMode() {
        // reset Screen
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // -1 hands brightness back to the system setting.
        lp.screenBrightness = -1f;
        getWindow().setAttributes(lp);

        if (Settings.getFinishSound(this)) {
            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                // Any failure, including a null Ringtone, is caught so the end of the run is not
                // interrupted.
                r.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * - generating Report
     * A Report is like a log file
     * that shows all information
     * energized during the shredding
     */
    public void generateReport(boolean success) {
        // Guards against a second report when finished() runs more than once.
        if (!generating) {
            generating = true;
            new generateReport().execute();
        }
    }

    /*
     * **************************************************
     * **************************************************
     */

    /*
     * - Gif
     * - an icon
     * for activity and communication
     * with the user, that means
     * - the User don't think do
     * he should do something
     */
    private void initGif() {
        final GifImageView gifImageView = findViewById(R.id.gif);
        gif = (GifDrawable) gifImageView.getDrawable();
        // The GIF plays once. On completion it is hidden, and after INTEGER_GIF_LOOP ms (4000) it
        // fades in over 700 ms and restarts.
        gif.setLoopCount(1);
        gif.addAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationCompleted(final int loopNumber) {
                Firstlaunch.setAlpha(gifImageView, 0);
                // Keeps only one restart pending at a time.
                gifHandler.removeCallbacksAndMessages(null);
                gifHandler.postDelayed(new Runnable() {
                    public void run() {
                        Firstlaunch.animateView(gifImageView, 700, 0, 1);
                        gif.reset();
                    }
                }, INTEGER_GIF_LOOP);
            }
        });
    }

    /*
     * - Pie Chart
     * for nice presenting
     * the progress to the user
     */
    private void designPieChart() {
        Description desc = new Description();
        Legend l = pieChart.getLegend();
        pieChart.setDescription(desc);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawCenterText(true);
        // Hole 86 and transparent circle 87 leave a thin ring around the percentage text.
        pieChart.setHoleRadius(86);
        pieChart.setTransparentCircleRadius(87);
        pieChart.setDrawEntryLabels(false);
        pieChart.setDrawMarkers(false);
        pieChart.setDrawSlicesUnderHole(false);
        pieChart.setNoDataText("");
        pieChart.setTouchEnabled(false);

        pieChart.setHoleColor(getResources().getColor(android.R.color.white));
        pieChart.setCenterTextColor(getResources().getColor(R.color.colorAccent));

        desc.setEnabled(false);
        l.setEnabled(false);
    }

    private void setPieChart(boolean sure) {
        List<PieEntry> pie = new ArrayList<>();

        // There are two slices: the amount done in the accent color and the remainder in white.
        PieEntry data1 = new PieEntry(progress, "");
        PieEntry data2 = new PieEntry(max - progress, "");

        pie.add(data1);
        pie.add(data2);

        PieDataSet dataSet = new PieDataSet(pie, "");

        int colors[] = {ContextCompat.getColor(this, R.color.colorAccent),
                ContextCompat.getColor(this, android.R.color.white)
        };
        dataSet.setColors(colors);
        dataSet.setDrawValues(false);

        boolean flag = true;
        // Example: progress 37 of max 200 gives 18.5, which rounds to 19%. With max 0 the ratio is
        // NaN and Math.round gives 0, so the chart shows 0%.
        long percent = Math.round(((double) progress / (double) max) * 100);

        // During ticks (sure is false) a value at or above 100 is shown as 99% and invalidate() is
        // skipped. Only the calls with sure set to true can display 100%.
        if (percent >= 100) {
            if (sure) {
                flag = true;
            } else {
                percent = 99;
                flag = false;
            }
        }

        String s = String.valueOf(percent) + "%";
        int simbols = s.toCharArray().length;
        SpannableString ss = new SpannableString(s);

        ss.setSpan(new RelativeSizeSpan(1.8f), 0, simbols, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, simbols, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // Large and xlarge screens use setCenterTextSize with 8. All other sizes use
            // setCenterTextSizePixels with 15.
            pieChart.setCenterTextSize(Firstlaunch.pxToDp(this, 8));
        } else if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE) {
            pieChart.setCenterTextSize(Firstlaunch.pxToDp(this, 8));
        } else {
            pieChart.setCenterTextSizePixels(Firstlaunch.pxToDp(this, 15));
        }

        PieData pieData = new PieData(dataSet);
        pieChart.setData(pieData);
        pieChart.setCenterText(ss);
        if (flag) {
            pieChart.invalidate();
        }
    }

    /*
     * - Progress
     * If the Service write data or anything else # trims
     * the Progress in the progress bar
     * and set the progress in pie chart
     */
    public void updateProgress() {
        // Posted to the UI thread so callers on any thread can report a tick.
        runOnUiThread(new Runnable() {
            public void run() {
                // updating ProgressBar on screen
                currentProgress.setProgress(currentProgress.getProgress() + 1);
                progress = progress + 1;
                setPieChart(false);
            }
        });
    }

    /*
     * - Update Shredding
     * Here you can inform the user
     * what File is going to be deleted next
     * Also reset the progress of the progress bar
     * current_progress = 0
     * <p>
     * - above the progress bar will be shown
     * which file is currently running
     */
    public void updateShredding(final int maxForCurrentProgress, final String shredding) {
        runOnUiThread(new Runnable() {
            public void run() {
                // The bar restarts at 0 for each item, scaled to that item's own max.
                currentProgress.setProgress(0);
                currentProgress.setMax(maxForCurrentProgress);
                // informing user what file is next
                currentShredding.setText(getResources().getString(R.string.current_shredding) + ": " + shredding + "...");
            }
        });
    }

    /*
     * **************************************************
     * **************************************************
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page_shred);

        // The statics are changed by an earlier run in this process, so each run starts from the
        // defaults.
        INTEGER_TIME_TILL_START = 1000;
        INTEGER_GIF_LOOP = 4000;

        // getMax() must run before startShredding(), because initShredding() draws the pie from
        // max and the service is started with data.get(0).
        getMax();
        startShredding();
    }

    /*
     * . stopping the deletion if
     * the user close the program
     */
    boolean killed = false;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A run that already reached finished() and started its report needs no stopping.
        if (generating) {
            return;
        }
        // killed is set before stopping, so the finished() call that follows skips the report.
        killed = true;
        stopped = true;
        if (mBound) {
            mService.stop();
        } else {
            shreddingStopped(bytesWritten);
        }
    }

    /*
     * - User don't should
     * exit the method while running
     */
    @Override
    public void onBackPressed() {
        // pls stop shredding first + you must wait
    }

    private class generateReport extends AsyncTask<Void, Void, Void> {    // call create report in background, cuz it can took awhile

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(Shred.this);
            // The message depends on whether the run was cancelled.
            dialog.setMessage(!stopped ? getResources().getString(R.string.generate_report) + "..." : getResources().getString(R.string.cancel_and_generate_report) + "...");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            Database.get(Shred.this).allPhotos = null;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // after deletion the Report will be generated
            new ReportGenerator(Shred.this).generate(!stopped, startTime, String.valueOf(bytesWritten));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // dismiss() can throw IllegalArgumentException if the dialog's window is already
                // detached.
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            // call after generating
            Intent intent = new Intent(Shred.this, ReportPage.class);
            // ReportPage receives success as the inverse of stopped.
            intent.putExtra("success", !stopped);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            // Closing this screen means Back from the report does not return to a finished run.
            finish();
        }
    }

    public void callBroadCast() {
        mediaScanner();

        // If DCIM/.thumbnails exists, it is passed to SessionIdentifierGenerator.delete and
        // storage is scanned again.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/.thumbnails");
        if (f.exists()) {
            SessionIdentifierGenerator.delete(this, f);
            mediaScanner();
        }
    }

    private void mediaScanner() {
        // Requests a rescan of the external storage root in two ways: the scan broadcast and
        // MediaScannerConnection. The completion callback does nothing.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(Environment.getExternalStorageDirectory())));

        MediaScannerConnection.scanFile(
                this
                , new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}
                , null
                , new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }
}
