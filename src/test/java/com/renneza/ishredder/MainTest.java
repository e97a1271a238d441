/*
 * Tests the scan screen against real SMS, call log and contacts providers registered in
 * Robolectric. setUp grants the storage, SMS, call log and contacts permissions, stores an owned
 * product in sku_list and makes the app the default SMS package. It then writes two SMS, three
 * calls, one contact and two Downloads files. scan starts Main, runs the SearchService that Main
 * asks for, and waits until Database holds five adapters. The tests then check the counts per
 * group, tick a call log entry and start the shred, and pick a file through the volume dialog and
 * FileManager before feeding the result back to Main.
 */
package com.renneza.ishredder;

import static com.renneza.ishredder.activity.ErasingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.widget.ListView;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.contacts.CallLogProvider;
import com.android.providers.contacts.ContactsProvider2;
import com.android.providers.telephony.SmsProvider;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.SearchMethods.Adapters.ExpandableListViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTelephony;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private Application app;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A lifetime product in sku_list, written before any screen reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sku_list", "com.renneza.ishredder.lifetime.pro").commit();
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Marks this app as the default SMS package before the providers are set up.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());

        // Registers the real providers under their authorities so the inserts below and the app's
        // queries reach them.
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
        Robolectric.setupContentProvider(ContactsProvider2.class, "com.android.contacts");
        // Two SMS with distinct addresses and dates, which the scan must count as 2.
        for (int i = 0; i < 2; i++) {
            ContentValues sms = new ContentValues();
            sms.put("address", "+100" + i);
            sms.put("body", "hello " + i);
            sms.put("type", 1);
            sms.put("date", 1000L + i);
            app.getContentResolver().insert(Uri.parse("content://sms"), sms);
        }
        // Three incoming calls, which the scan must count as 3.
        for (int i = 0; i < 3; i++) {
            ContentValues call = new ContentValues();
            call.put("number", "+200" + i);
            call.put("date", 2000L + i);
            call.put("duration", 10);
            call.put("type", CallLog.Calls.INCOMING_TYPE);
            app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        }
        // One phone row with a lookup key and a name, which the scan must count as 1 contact.
        ContentValues contact = new ContentValues();
        contact.put("lookup", "lookup-1");
        contact.put("display_name", "Ann");
        contact.put("data1", "+3000");
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact);

        // Two 100-byte files in Downloads, which the scan must count as 2.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        for (String name : new String[]{"a.pdf", "b.txt"}) {
            try (FileOutputStream out = new FileOutputStream(new File(downloads, name))) {
                out.write(new byte[100]);
            }
        }
    }

    /**
     * Searches group 0 of every adapter for the first child of the given type; it returns null if
     * there is none, so the caller's size call then fails with a NullPointerException.
     */
    private ChildData child(ChildData.Type type) {
        for (ExpandableListViewAdapter adapter : Database.get(app).allAdapters)
            for (ChildData child : adapter.getGroup(0).data)
                if (child.type == type) return child;
        return null;
    }

    /**
     * Robolectric only records a started service, so the test builds and runs the SearchService
     * that Main asked for itself. Five adapters mark the end of the scan, and two more seconds of
     * looper time let the posted UI updates land.
     */
    private Main scan() throws InterruptedException {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Intent search = shadowOf(main).getNextStartedService();
        assertEquals(SearchService.class.getName(), search.getComponent().getClassName());
        Robolectric.buildService(SearchService.class, search).create().startCommand(0, 1);
        waitFor(() -> Database.get(app).allAdapters.size() == 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return main;
    }

    // The five-step scan lists each group with the counts of what the test made
    @Test
    public void scanListsGroupsWithCounts() throws Exception {
        Main main = scan();
        RecyclerView rv = main.findViewById(R.id.rv);
        // One list row per adapter.
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals(2, child(ChildData.Type.DownloadFolder).size());
        assertEquals(2, child(ChildData.Type.SMS).size());
        assertEquals(3, child(ChildData.Type.Calllog).size());
        assertEquals(1, child(ChildData.Type.Contacts).size());
    }

    // A group opens in the sliding panel; ticking an item selects it for the shred
    @Test
    public void panelOpensGroupAndTicksItems() throws Exception {
        Main main = scan();
        ChildData calls = child(ChildData.Type.Calllog);
        ExpandableListViewAdapter privacy = null;
        // Picks the adapter that holds the call log child; positonOf is negative when the child is
        // absent.
        for (ExpandableListViewAdapter adapter : Database.get(app).allAdapters)
            if (adapter.positonOf(calls) >= 0) privacy = adapter;
        // Opens the group in the panel as a click on it would, and the idle lets the panel show.
        main.onClickListener(calls, privacy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Ticks item 0 of the call log group.
        main.onCheckListner(true, calls, calls.getData(0), 0);
        assertEquals(1, calls.selectedDataSize());
        // The shred button starts Methods and leaves one entry in Database.data.
        main.findViewById(R.id.shred).performClick();
        assertEquals(Methods.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Database.get(app).data.size());
    }

    // An empty "selected files" entry opens the volume choice, then the file manager; the ticked file comes back
    @Test
    public void fileManagerAddsPickedFiles() throws Exception {
        Main main = scan();
        ChildData selected = child(ChildData.Type.SelectedFiles);
        ExpandableListViewAdapter files = null;
        for (ExpandableListViewAdapter adapter : Database.get(app).allAdapters)
            if (adapter.positonOf(selected) >= 0) files = adapter;
        main.onClickListener(selected, files);
        // The volume choice is a dialog whose list is standardmethodListview; item 0 is the first
        // volume.
        ListView volumes = ShadowDialog.getLatestDialog().findViewById(R.id.standardmethodListview);
        shadowOf(volumes).performItemClick(0);
        // FileManager is started for a result, and its intent is kept both to build the activity
        // and to return the result.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FileManager.class.getName(), open.getComponent().getClassName());

        // a folder with a file on the volume the browser opens
        File volume = new File(Database.get(app).viewInSelectedFiles.getUri().getPath());
        File folder = new File(volume, "Picked");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "a.pdf"))) {
            out.write(new byte[100]);
        }
        FileManager manager = Robolectric.buildActivity(FileManager.class, open).setup().get();
        ListView list = manager.findViewById(R.id.listview);
        shadowOf(Looper.getMainLooper()).idle();
        // Opening Picked lists its contents, and a.pdf is then found among them.
        shadowOf(list).performItemClick(position(list, "Picked"));
        shadowOf(Looper.getMainLooper()).idle();
        int pdf = position(list, "a.pdf");
        // getView builds a row for a.pdf and clicking its checkbox ticks it; select then ends the
        // manager with RESULT_OK.
        list.getAdapter().getView(pdf, null, list).findViewById(R.id.checkBox).performClick();
        manager.findViewById(R.id.select).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());

        // Hands the result back to Main; the picked file must come back as the single selected
        // entry of the selected-files child.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, new Intent());
        ChildData back = child(ChildData.Type.SelectedFiles);
        assertEquals(1, back.selectedDataSize());
        assertEquals("a.pdf", ((DocumentFile) back.getSelectedData().get(0)).getName());
    }

    /**
     * Index of the listed DocumentFile with that name; if it is missing, fails with every listed
     * Uri to show what was there.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(((DocumentFile) list.getAdapter().getItem(i)).getName())) return i;
        StringBuilder listed = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            listed.append(((DocumentFile) list.getAdapter().getItem(i)).getUri()).append(' ');
        throw new AssertionError(name + " not listed: " + listed);
    }
}
