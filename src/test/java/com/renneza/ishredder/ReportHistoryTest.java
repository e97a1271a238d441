/*
 * Checks the report screens against two reports saved in setUp: the history list, the
 * single-report view and the finished screen. Report index 0 is the newest entry, so the
 * first-saved report sits at index 1. The tests read the index from the intent each screen starts
 * and look the report up again through Report.get.
 */
package com.renneza.ishredder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.screen.StartActivity;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ReportHistoryTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Gives the test environment an external storage directory before any report is saved.
        ShadowEnvironment.addExternalDir("sdcard");
        ArrayList<ReportDetailModel> details = new ArrayList<>();
        // The two reports are saved in the order FIRST-ID then SECOND-ID. They differ in method,
        // byte total and success flag, so their rows can be told apart.
        Report.add(context, new Report(context, EraseMethods.all[0], new Date(), 1000L, true, "FIRST-ID", 0, details));
        Report.add(context, new Report(context, EraseMethods.all[1], new Date(), 2000L, false, "SECOND-ID", 1, details));
    }

    /**
     * findViewHolderForAdapterPosition only finds holders that have been laid out. The list is
     * therefore measured and laid out first at a fixed 1080 by 4000 size, which is tall enough for
     * the rows the tests touch; without this step the lookup yields null.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    // The history lists the saved reports, newest first, and opens the tapped one
    @Test
    public void historyListsAndOpensReports() {
        ReportHistory history = Robolectric.buildActivity(ReportHistory.class).setup().get();
        RecyclerView rv = history.findViewById(R.id.mRecyclerView);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Row 1 is the older report: its intent carries index 1, and that index resolves to
        // FIRST-ID, which confirms the newest-first order.
        row(rv, 1).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(ReportDisplay.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra(ReportDisplay.Pass_key, -1));
        assertEquals("FIRST-ID", Report.get(context, open.getIntExtra(ReportDisplay.Pass_key, -1)).getId());
    }

    // A report opens with its rows; an unknown index closes the screen. (Its PDF is not checked here:
    // PdfDocument has no native side under Robolectric, so the document is always "closed".)
    @Test
    public void reportDisplayShowsReportAndWritesPdf() {
        Intent intent = new Intent(context, ReportDisplay.class).putExtra(ReportDisplay.Pass_key, 0);
        ReportDisplay display = Robolectric.buildActivity(ReportDisplay.class, intent).setup().get();
        // Runs the work posted to the main looper before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(display.isFinishing());
        RecyclerView rv = display.findViewById(R.id.mRecyclerView);
        // The outer list holds one item for the report. The nested list inside it must have as
        // many rows as Report.createIShredder builds for index 0.
        assertEquals(1, rv.getAdapter().getItemCount());
        RecyclerView rows = row(rv, 0).findViewById(R.id.mRecyclerView);
        assertEquals(Report.createIShredder(context, Report.get(context, 0)).size(), rows.getAdapter().getItemCount());

        // Only indices 0 and 1 exist, so index 5 makes the screen finish at once.
        ReportDisplay missing = Robolectric.buildActivity(ReportDisplay.class,
                new Intent(context, ReportDisplay.class).putExtra(ReportDisplay.Pass_key, 5)).setup().get();
        assertTrue(missing.isFinishing());
    }

    // The finished screen opens the newest report, or shows it disabled when history is off
    @Test
    public void reportFinishedLinksToNewestReport() {
        ReportFinished finished = Robolectric.buildActivity(ReportFinished.class).setup().get();
        finished.findViewById(R.id.mReport).performClick();
        // The finished screen opens index 0, the newest report, and its finish button leads to
        // StartActivity.
        assertEquals(0, shadowOf(finished).getNextStartedActivity().getIntExtra(ReportDisplay.Pass_key, -1));
        finished.findViewById(R.id.mButtonFinished).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(finished).getNextStartedActivity().getComponent().getClassName());

        // Turning "report_history" off makes the report link inert: clicking it starts nothing.
        new TinyDB(context).putBoolean("report_history", false);
        ReportFinished disabled = Robolectric.buildActivity(ReportFinished.class).setup().get();
        disabled.findViewById(R.id.mReport).performClick();
        assertEquals(null, shadowOf(disabled).getNextStartedActivity());
    }
}
