/*
 * Builds the screen shown after an erase run: the failed extra picks the title and icon, and the
 * two buttons get their listeners. The open-report listener receives whether report history is
 * kept, and the home listener receives this activity; openActivity starts a given intent with the
 * base class's animation.
 */
package com.renneza.ishredder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.projectstar.ishredder.android.standard.R;

import app.brivotra.ui.BaseActivity;
import app.fileselector.ViewClickListener;
import app.listeners2.ReportOpenClickListener;
import util.PermissionUtil;

/**
 * Shown when an erase run ended: tells whether it completed, opens its report (when reports are
 * kept) or goes home.
 */
public class ActivityErasingDone extends BaseActivity {

    public static int FLAG = 0;
    public static final String EXTRA_FAILED = "failed";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erasing_done);
        applyInsetsWithInitialPadding(findViewById(android.R.id.content));

        // An intent without this extra counts as a finished run, so the success title and icon
        // show.
        boolean failed = getIntent().getBooleanExtra(EXTRA_FAILED, false);
        TextView title = findViewById(R.id.title);
        title.setText(getString(failed ? R.string.shred_cancelled : R.string.shred_finished));
        ImageView icon = findViewById(R.id.icon);
        icon.setImageResource(failed ? R.drawable.vector_done_failed : R.drawable.vector_done);

        // When the "report_history" preference was never written, reports count as enabled.
        boolean reportsEnabled = PermissionUtil.getPreferences(this).getBoolean("report_history", true);
        findViewById(R.id.openReport).setOnClickListener(new ReportOpenClickListener(this, reportsEnabled));
        findViewById(R.id.goHome).setOnClickListener(new ViewClickListener(6, this));
    }

    public final void openActivity(Intent intent) {
        startActivityWithAnimation(intent);
    }
}
