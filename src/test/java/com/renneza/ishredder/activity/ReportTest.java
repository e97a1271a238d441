/*
 * Robolectric tests of ActivityReport over reports stored with ReportFixtures, where the position
 * extra picks the report. The activity lists a report's id, method, totals and numbered item rows.
 * With one new report and one older summary stored, position 1 shows the older one and position 2
 * finishes the activity. Saving and sharing both build a file through generateTask. awaitFile
 * polls until the activity clears that task. assertHoldsTheRun then accepts the file either as a
 * PDF or as text holding preset 0's algorithm label, the totals and the id.
 */
package com.renneza.ishredder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.projectstar.ishredder.android.standard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.common.DelegateWrapper;
import app.wipe.WipeOption;
import app.wipe.WipePresets;
import report.ReportSummary;

/** Show a stored report, save it and share it. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private static ActivityReport open(int position) {
        return Robolectric.buildActivity(ActivityReport.class, new Intent().putExtra("position", position)).setup().get();
    }

    /** Runs the report build on its thread and the printing on the main looper, up to 20 s. */
    private static void awaitFile(ActivityReport report) throws InterruptedException {
        // Up to 400 rounds of 50 ms, about 20 s, while generateTask is still set. Idling the
        // looper each round lets work posted back to the main thread run.
        for (int i = 0; i < 400 && report.generateTask != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Fails if the task was still set when the limit ran out.
        assertNull(report.generateTask);
    }

    private static void assertHoldsTheRun(ActivityReport report, File file) throws Exception {
        assertTrue(file.getPath(), file.isFile() && file.length() > 0);
        // ISO-8859-1 maps every byte to one char, so a binary PDF decodes without error and its
        // %PDF header can be matched.
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        if (file.getName().endsWith(".pdf")) {
            assertTrue(content.startsWith("%PDF"));
        } else {
            assertTrue(content.contains(report.getString(WipePresets.presets[0].algorithm.labelRes)));
            // 7 agrees with the fixture's 10 items less its 3 failures. 5.0 MB is BYTES, 5 MiB.
            assertTrue(content.contains("7 Item(s) - 5.0 MB"));
            assertTrue(content.contains("REPORT-0"));
        }
    }

    @Test
    public void reportShowsTheRunsMethodCountsBytesAndItems() {
        ReportFixtures.store(RuntimeEnvironment.getApplication(), 2);
        // Position 1 is the second stored report, REPORT-1, which used preset 1.
        ActivityReport report = open(1);
        WipeOption method = WipePresets.presets[1];
        List<String> texts = ReportFixtures.texts(report.findViewById(R.id.reportRecyclerView));
        assertTrue(texts.toString(), texts.contains("REPORT-1"));
        // The method line is filled with preset 1's cycles and algorithm label.
        assertTrue(texts.contains(report.getString(R.string.report_deletion_method_desc, method.cycles, report.getString(method.algorithm.labelRes))));
        assertTrue(texts.toString(), texts.contains(report.getString(R.string.report_total_desc, 7, "5.0 MB")));
        assertTrue(texts.contains(report.getString(R.string.report_errors_desc, 3)));
        // Item rows are numbered from 1 and say how each item ended.
        int row = texts.indexOf("Files: /storage/emulated/0/locked1.txt");
        assertEquals("2.", texts.get(row - 1));
        assertEquals(report.getString(R.string.failed), texts.get(row + 1));
    }

    @Test
    public void olderReportsShowWithoutSavingAndAnUnknownPositionCloses() {
        ReportFixtures.store(RuntimeEnvironment.getApplication(), 1);
        ReportSummary older = new ReportSummary();
        older.id = "OLD-1";
        older.startTime = "01.02.2020 10:00";
        older.endTime = "01.02.2020 10:05";
        older.successful = true;
        older.bytesWritten = 4096;
        older.deletionMethod = WipePresets.presets[2];
        older.appVersion = "0.9";
        ArrayList<ReportSummary> summaries = new ArrayList<>();
        summaries.add(older);
        // The older summary is stored under savekey_reports with a null name, beside one
        // new-format report.
        new DelegateWrapper(RuntimeEnvironment.getApplication(), null).putStringList("savekey_reports", summaries, true);

        // Position 1 is past the single new report, and the older summary is shown.
        ActivityReport report = open(1);
        List<String> texts = ReportFixtures.texts(report.findViewById(R.id.reportRecyclerView));
        assertTrue(texts.toString(), texts.contains("OLD-1"));
        assertTrue(texts.contains(report.getString(WipePresets.presets[2].algorithm.labelRes)));
        // reportData stays null for an older summary.
        assertNull(report.reportData);

        // Position 2 matches neither the new report nor the older summary, so the activity
        // finishes.
        assertTrue(open(2).isFinishing());
    }

    @Test
    public void savingWritesTheReportToTheAppsFolder() throws Exception {
        ReportFixtures.store(RuntimeEnvironment.getApplication(), 1);
        ActivityReport report = open(0);
        // The save menu item starts building the file, which awaitFile then waits for.
        shadowOf(report).clickMenuItem(R.id.action_save);
        awaitFile(report);
        // Saved into an iShredder folder on external storage: one file, named Report_ followed by
        // the id and an extension.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "iShredder").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("Report_REPORT-0."));
        assertHoldsTheRun(report, saved[0]);
    }

    @Test
    public void sharingOffersTheReportFile() throws Exception {
        ReportFixtures.store(RuntimeEnvironment.getApplication(), 1);
        ActivityReport report = open(0);
        shadowOf(report).clickMenuItem(R.id.action_share);
        awaitFile(report);
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI uses the app's .provider authority and carries the read grant.
        assertEquals(report.getPackageName() + ".provider", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The shared file is found under cacheDir/reports by the URI's last path segment.
        File shared = new File(report.getCacheDir(), "reports/" + uri.getLastPathSegment());
        // The MIME type follows the extension: application/pdf for .pdf, text/html otherwise.
        assertEquals(shared.getName().endsWith(".pdf") ? "application/pdf" : "text/html", send.getType());
        assertHoldsTheRun(report, shared);
    }
}
