/*
 * Click handler on the erasing-done screen. When reports are enabled, it opens the report screen
 * at position 0 using the activity's transition; otherwise it toasts that reports are disabled.
 * The flag is fixed at construction, so it reflects the setting at that moment.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasingDone;
import com.renneza.ishredder.activity.ActivityReport;

import app.support.ToastUtils;

public final class ReportOpenClickListener implements View.OnClickListener {
    public final ActivityErasingDone activity;
    public final boolean reportsEnabled;

    public ReportOpenClickListener(ActivityErasingDone activity, boolean reportsEnabled) {
        this.activity = activity;
        this.reportsEnabled = reportsEnabled;
    }

    @Override
    public void onClick(View ignored) {
        int flag = ActivityErasingDone.FLAG;
        ActivityErasingDone erasingDone = activity;
        if (reportsEnabled) {
            erasingDone.startActivityWithTransition(new Intent(erasingDone, ActivityReport.class).putExtra("position", 0));
            return;
        }
        ToastUtils.showToast(erasingDone, erasingDone.getString(R.string.reports_disabled));
    }
}
