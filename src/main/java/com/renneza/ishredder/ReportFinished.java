/*
 * Screen shown after a run finishes. Its report button opens ReportDisplay for report 0, unless
 * the "report_history" preference is false; then the button is shown disabled, is not clickable
 * and has its shadow hidden. The finish button and the back key both open StartActivity and close
 * this screen.
 */
package com.renneza.ishredder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.screen.StartActivity;

public class ReportFinished extends BaseActivity {

    /**
     * Sets the toolbar as the action bar with an empty title and no up arrow.
     */
    private void setToolbar() {
        Toolbar mToolbar = findViewById(R.id.mToolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_finished);
        setToolbar();
        // The setting is read once here, so a change made while the screen is open has no effect.
        TinyDB data = new TinyDB(this);
        ImageView report = findViewById(R.id.mReport);
        // If the preference has never been stored, it defaults to true and the report stays
        // enabled.
        if (!data.getBoolean("report_history", true)) {
            // No click listener is set in this branch, so the button does nothing.
            report.setClickable(false);
            report.setBackgroundResource(0);
            report.setImageResource(R.mipmap.ic_report_disabled);
            ((TextView) findViewById(R.id.reportTitle)).setText(R.string.report_disabled);
            ((TextView) findViewById(R.id.reportTitle)).setTextColor(ContextCompat.getColor(this, R.color.textColorSecondary));
            findViewById(R.id.mReportShadow).setVisibility(View.GONE);
        } else {
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ReportFinished.this, ReportDisplay.class);
                    // Always opens the report at index 0.
                    intent.putExtra(ReportDisplay.Pass_key, 0);
                    startActivity(intent);
                }
            });
        }
        findViewById(R.id.mButtonFinished).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportFinished.this, StartActivity.class);
                // Passes 0 under the "AUTH_KEY" extra; finish() then closes this screen.
                intent.putExtra("AUTH_KEY", 0);
                startActivity(intent);
                finish();
            }
        });
    }
}
