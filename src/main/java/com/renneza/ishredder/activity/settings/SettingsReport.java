/*
 * Redirects to ActivityAuthentication with activity 2 when a non-blank "build" string is stored
 * and auth_key is not 0. Otherwise it sets up the list and calls refreshList. refreshList builds a
 * MultiAdapter, given this activity as two of its arguments, and shows the empty view when its
 * items list is empty. select records picked rows in selectedPositions and retitles actionMode
 * with their count. actionModeCallback is built with this activity.
 */
package com.renneza.ishredder.activity.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brivotra.ui.BaseActivity;
import app.brivotra.ui.MultiAdapter;
import app.common.DelegateWrapper;
import app.settings.ReportActionModeCallback;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityAuthentication;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The report history. A row opens its report; a long press starts picking reports to delete.
 */
public class SettingsReport extends BaseActivity {
    /**
     * A set, so picking the same row twice counts once: select(3) twice leaves a size of 1.
     */
    public final HashSet selectedPositions = new HashSet();
    public MultiAdapter adapter;
    public ActionMode actionMode;
    public ReportActionModeCallback actionModeCallback;
    public RecyclerView reportList;
    public View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pin = ((SharedPreferences) new DelegateWrapper(this, null).target).getString("build", null);
        if (pin != null && !pin.trim().isEmpty() && getIntent().getIntExtra("auth_key", -1) != 0) {
            startActivity(new Intent(this, ActivityAuthentication.class).putExtra("auth_key", 2).putExtra("activity", 2));
            finishAffinity();
            return;
        }
        setContentView(R.layout.activity_settings_report);
        applyInsetsWithInitialPadding(findViewById(android.R.id.content));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.settings_reports);
        }
        // Built before the list so it is ready when the adapter's long-press handling needs it.
        actionModeCallback = new ReportActionModeCallback(this);
        reportList = findViewById(R.id.reportList);
        emptyView = findViewById(R.id.reportsEmpty);
        reportList.setLayoutManager(new LinearLayoutManager(this));
        // Needs reportList and emptyView assigned above, since refreshList uses both.
        refreshList();
    }

    /**
     * Reloads the stored reports into a new adapter.
     */
    public final void refreshList() {
        // Each call replaces the adapter, so the list shows whatever is stored at that moment, and
        // the empty view follows the new items.
        adapter = new MultiAdapter(this, this);
        reportList.setAdapter(adapter);
        emptyView.setVisibility(((ArrayList) adapter.items).isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds position to the picked reports and shows the count in the action bar.
     */
    public final void select(int position) {
        selectedPositions.add(position);
        // Without an active action mode the position is still recorded, but no title changes.
        if (actionMode != null) {
            // The title is the count of distinct picked rows. With rows 0 and 2 picked, the format
            // gets 2.
            actionMode.setTitle(String.format(getString(R.string.selected), selectedPositions.size()));
        }
    }

    public final void launchActivity(Intent intent) {
        // Uses BaseActivity's transition start, so opening a report animates the same way as other
        // screens.
        startActivityWithTransition(intent);
    }
}
