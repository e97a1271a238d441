package com.renneza.ishredder.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.common.DelegateWrapper;
import app.wipe.WipePresets;
import report.DeletionResult;
import report.ReportData;

/** Shared by the report tests: stored erase reports and the texts a view shows. */
public final class ReportFixtures {
    public static final long BYTES = 5L * 1024 * 1024;

    private ReportFixtures() {
    }

    /**
     * Stores count reports as an erase run leaves them (list "reports_v2" in the "Reports" file,
     * newest first): report i used preset i, erased 10 items with 3 errors and 5 MiB written.
     */
    public static ArrayList<ReportData> store(Context context, int count) {
        ArrayList<ReportData> reports = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ReportData report = new ReportData(0);
            report.id = "REPORT-" + i;
            report.started = "202612161" + i + "0000";
            report.finished = "202612161" + i + "0500";
            report.versionName = "1.0";
            report.versionCode = 1;
            report.system = "15 (35)";
            report.wipeOption = WipePresets.presets[i];
            report.shreddedFiles = 10;
            report.failures = 3;
            report.shreddedBytes = BYTES;
            report.completed = true;
            DeletionResult erased = new DeletionResult();
            erased.category = "Files";
            erased.path = "/storage/emulated/0/secret" + i + ".txt";
            erased.success = true;
            DeletionResult failed = new DeletionResult();
            failed.category = "Files";
            failed.path = "/storage/emulated/0/locked" + i + ".txt";
            failed.error = "Permission denied";
            report.entries = new ArrayList<>(List.of(erased, failed));
            reports.add(report);
        }
        new DelegateWrapper(context, "Reports").putStringList("reports_v2", reports, true);
        return reports;
    }

    /** The texts of the visible text views under view, laid out at a height that shows them all. */
    public static List<String> texts(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 40000);
        return collect(view, new ArrayList<>());
    }

    private static List<String> collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
