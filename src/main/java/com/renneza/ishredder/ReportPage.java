/*
 * Shows the outcome screen after a run, read from the "success" extra. The view button opens
 * ReportDisplay on the newest stored report and leaves this page on the stack. The next button and
 * the back key both start StartActivity with a backward slide and then finish this page.
 */
package com.renneza.ishredder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renneza.ishredder.screen.StartActivity;

public class ReportPage extends MyApplication {
    @Override
    public void onBackPressed() {
        // Back goes to StartActivity directly instead of the previous screen, and finish removes
        // this page from the stack.
        startActivity(new Intent(this, StartActivity.class));
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_page_report);

        // If the extra is missing, the run is shown as canceled.
        boolean success = getIntent().getBooleanExtra("success", false);

        ((TextView) findViewById(R.id.success)).setText(success ? getResources().getString(R.string.success) : getResources().getString(R.string.canceled));
        findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This page is not finished here, so going back from the report display returns to
                // it. ReportGenerator stored the run as the newest report, at index 0.
                startActivity(new Intent(ReportPage.this, ReportDisplay.class).putExtra(ReportDisplay.Pass_key, 0));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        LinearLayout next = findViewById(R.id.next);
        // The button background follows the outcome, using the shred style on success and the
        // cancel style otherwise.
        next.setBackgroundResource(success ? R.drawable.button_shred : R.drawable.button_cancel);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ReportPage.this, StartActivity.class));
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                finish();
            }
        });
    }
}
