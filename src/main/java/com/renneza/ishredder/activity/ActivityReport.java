/*
 * Displays one saved run chosen by the "position" extra, reading two lists from ReportData: full
 * reports come first and summaries after them. Only a full report fills reportData. That field
 * decides whether the save and share menu is inflated, and whether generate does anything. A menu
 * choice passes generate a ReportFileCallback with mode 0 or 1. generate then shows a loading
 * dialog and queues a ReportGenerateTask on a single worker thread, with both output files in the
 * cache folder "reports".
 */
package com.renneza.ishredder.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brivotra.ui.BaseActivity;
import app.common.DelegateWrapper;
import app.listeners2.ReportAdapter;
import app.listeners2.ReportFileCallback;
import app.listeners2.ReportGenerateTask;
import app.support.ToastUtils;
import dialogs.LoadingDialog;
import files.FileReadyCallback;
import report.ReportData;
import report.ReportSummary;

import com.projectstar.ishredder.android.standard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows one report (extra "position": the row of the report history, 0 the newest run). A report
 * of the current format can be saved to storage or shared as a PDF (HTML when it is very large).
 */
public class ActivityReport extends BaseActivity {
    public static final int REQUEST_CODE = 1002;
    /**
     * Static, so every instance of this screen shares one worker thread, and builds queue and run
     * one after another.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public ReportData reportData;
    public DelegateWrapper preferenceStore;
    /**
     * generate starts a build only while this is null, and sets it before queuing the task.
     */
    public ReportGenerateTask generateTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        applyInsetsWithInitialPadding(findViewById(android.R.id.content));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.report);
        }
        preferenceStore = new DelegateWrapper(this, null);

        // Same order as the report history: current reports first, then the older ones.
        int position = getIntent().getIntExtra("position", 0);
        // The extra indexes both lists as if they were joined. With 3 reports and 2 summaries,
        // position 2 is reports[2], position 4 is summaries[1], and position 5 ends in the error
        // branch.
        ArrayList reports = ReportData.loadReports(this);
        ArrayList summaries = ReportData.loadSummaries(this);
        RecyclerView list = findViewById(R.id.reportRecyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        if (position >= 0 && position < reports.size()) {
            reportData = (ReportData) reports.get(position);
            list.setAdapter(new ReportAdapter(this, reportData));
        } else if (position >= reports.size() && position - reports.size() < summaries.size()) {
            list.setAdapter(new ReportAdapter(this, (ReportSummary) summaries.get(position - reports.size())));
        } else {
            // The toast is shown before finish() so that the user sees why the screen closes at
            // once.
            ToastUtils.showToast(this, getString(R.string.error_occurred));
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A summary leaves reportData null, so no save or share items appear for it.
        if (reportData != null) {
            getMenuInflater().inflate(R.menu.menu_report, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            generate(new ReportFileCallback(this, 0));
            return true;
        } else if (item.getItemId() == R.id.action_share) {
            generate(new ReportFileCallback(this, 1));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the report file in the cache and hands it to callback; one build at a time.
     */
    public final void generate(FileReadyCallback callback) {
        // Returns without a dialog when there is no full report or a build is already set, so
        // repeated taps start nothing new.
        if (reportData == null || generateTask != null) {
            return;
        }
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(getString(R.string.generating_report));
        dialog.show();
        File dir = new File(getCacheDir(), "reports");
        // The return value is not checked. mkdirs returns false when the folder already exists,
        // and that case is normal here.
        dir.mkdirs();
        // The file names come from the report id. For id 42 the files are Report_42.html and
        // Report_42.pdf, so each build of the same report uses the same two paths.
        String name = "Report_" + reportData.id;
        generateTask = new ReportGenerateTask(this, new File(dir, name + ".html"), new File(dir, name + ".pdf"), dialog, callback);
        // The task gets the dialog and the callback, so closing the dialog and handing over the
        // file happen inside it, off this method.
        EXECUTOR.execute(generateTask);
    }
}
