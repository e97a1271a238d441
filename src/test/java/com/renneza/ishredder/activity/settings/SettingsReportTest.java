/*
 * Checks the report history screen against three stored reports: a click opens a report, a long
 * press starts a multi-select action mode, and deleting the selection through a confirm dialog
 * removes those reports from storage and from the list. The row helper idles the looper before
 * each lookup, so posted adapter work has run and the row's view holder can be found.
 */
package com.renneza.ishredder.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityReport;
import com.renneza.ishredder.activity.ReportFixtures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import report.ReportData;

/** The report history lists, opens and deletes the stored reports. */
@RunWith(RobolectricTestRunner.class)
public class SettingsReportTest {

    private static View row(SettingsReport history, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, which
        // would make the next line throw.
        shadowOf(Looper.getMainLooper()).idle();
        ReportFixtures.texts(history.reportList);
        return history.reportList.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void historyListsOpensAndDeletesSelectedReports() {
        // Stores three reports, so the list positions run from 0 to 2.
        ReportFixtures.store(RuntimeEnvironment.getApplication(), 3);
        SettingsReport history = Robolectric.buildActivity(SettingsReport.class).setup().get();
        RecyclerView list = history.reportList;
        assertEquals(3, list.getAdapter().getItemCount());
        List<String> texts = ReportFixtures.texts(list);
        // The label of the algorithm in preset 2 must appear among the row texts, and the texts
        // are passed as the failure message.
        assertTrue(texts.toString(), texts.contains(history.getString(app.wipe.WipePresets.presets[2].algorithm.labelRes)));

        row(history, 1).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(ActivityReport.class.getName(), open.getComponent().getClassName());
        // The clicked row's adapter position travels as the "position" extra, 1 here.
        assertEquals(1, open.getIntExtra("position", -1));

        // A long press starts picking; a click then adds another row instead of opening it.
        assertTrue(row(history, 0).performLongClick());
        assertNotNull(history.actionMode);
        row(history, 2).performClick();
        // A null intent shows that the click added row 2 to the selection instead of starting
        // ActivityReport.
        assertNull(shadowOf(history).getNextStartedActivity());
        assertEquals(2, history.selectedPositions.size());
        // Rows 0 and 2 are picked, so the action mode title is expected to contain the count 2.
        assertTrue(history.actionMode.getTitle().toString().contains("2"));

        // Calls the action mode callback directly with the delete item, as tapping that menu item
        // would.
        history.actionModeCallback.onActionItemClicked(history.actionMode, history.actionMode.getMenu().findItem(R.id.action_delete));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Deletion only runs after the confirm dialog's positive button is pressed.
        confirm.findViewById(R.id.mButtonPos).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<ReportData> left = ReportData.getReports(history);
        assertEquals(1, left.size());
        // Rows 0 and 2 are deleted, so only the report from position 1 remains, and its id is
        // expected to be REPORT-1.
        assertEquals("REPORT-1", left.get(0).id);
        assertEquals(1, history.reportList.getAdapter().getItemCount());
        // Finishing the delete is expected to close the action mode and clear the field.
        assertNull(history.actionMode);
    }
}
