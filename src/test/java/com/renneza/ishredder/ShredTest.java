/*
 * Runs full shredding passes under Robolectric. setUp builds a ShredService and registers its
 * binder so the Shred screen can bind to it, and each test queues entries into the shared Database
 * selection before building Shred. The run works off the main thread, so tests poll with waitFor
 * until Shred starts its next screen. They then check files, provider rows and the newest report,
 * which they read at index 0.
 */
package com.renneza.ishredder;

import static com.renneza.ishredder.activity.ErasingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.preference.PreferenceManager;

import com.android.providers.contacts.CallLogProvider;
import com.android.providers.contacts.ContactsProvider2;
import com.android.providers.telephony.SmsProvider;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.deletion.EraseMethods;
import com.renneza.ishredder.deletion.SelectedData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTelephony;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShredTest {

    private Application app;
    private ShredService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        // The host binds Shred to its ShredService.
        service = Robolectric.buildService(ShredService.class).create().get();
        // Any bindService call for ShredService now receives this service's binder, so Shred talks
        // to the instance created here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShredService.class), service.onBind(null));
    }

    /**
     * Writes count files of 4096 zero bytes each, named from the prefix plus the index, and queues
     * them all as one DownloadFolder entry. The returned list lets tests check each file
     * afterwards.
     */
    private ArrayList<File> queueFiles(String prefix, int count) throws IOException {
        ArrayList<File> files = new ArrayList<>();
        ArrayList<Object> data = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(app.getFilesDir(), prefix + i + ".txt");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[4096]);
            }
            files.add(file);
            data.add(file);
        }
        SelectedData item = new SelectedData();
        item.type = ChildData.Type.DownloadFolder;
        item.data = data;
        Database.get(app).data.add(item);
        return files;
    }

    /**
     * Peeks while polling so the intent stays queued, then takes it once it appears.
     */
    private static Intent waitForStarted(Shred shred) throws InterruptedException {
        waitFor(() -> shadowOf(shred).peekNextStartedActivity() != null);
        return shadowOf(shred).getNextStartedActivity();
    }

    // Each pass of the chosen method overwrites the queued files, the last deletes
    // them, the report is written and opens
    @Test
    public void runErasesFilesAndOpensReport() throws Exception {
        // Clearing every selected flag leaves the saved index as the only choice, and index 4
        // resolves to a method with 3 passes.
        for (EraseMethods.EraseMethod method : EraseMethods.all) method.selected = false;
        new TinyDB(app).putInt(MethodsAdapter.CURRENT_METHODS_SAVE_KEY, 4);
        assertEquals(3, Methods.get(app).cycles);
        ArrayList<File> files = queueFiles("run", 3);
        ActivityController<Shred> controller = Robolectric.buildActivity(Shred.class).setup();
        Shred shred = controller.get();

        Intent report = waitForStarted(shred);
        assertEquals(ReportPage.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getBooleanExtra("success", false));
        for (File file : files) assertFalse(file.getName(), file.exists());
        Report saved = Report.get(app, 0);
        assertTrue(saved.isSuccess());
        // Three files of 4096 bytes over 3 passes give 3 × 3 × 4096 = 36,864 bytes.
        assertEquals(3 * 3 * 4096, saved.getTotalBytes());
        // The finished screen closes without ending the run a second time: one media rescan.
        controller.pause().stop().destroy();
        // Counts scan broadcasts for the external storage root only; exactly one is expected after
        // the screen is destroyed.
        Uri storage = Uri.fromFile(Environment.getExternalStorageDirectory());
        int rescans = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents())
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction()) && storage.equals(sent.getData())) rescans++;
        assertEquals(1, rescans);

        // The report intent itself starts the report page. That page's view button leads to a
        // display that stays open.
        ReportPage page = Robolectric.buildActivity(ReportPage.class, report).setup().get();
        page.findViewById(R.id.view).performClick();
        Intent display = shadowOf(page).getNextStartedActivity();
        assertEquals(ReportDisplay.class.getName(), display.getComponent().getClassName());
        ReportDisplay shown = Robolectric.buildActivity(ReportDisplay.class, display).setup().get();
        assertFalse(shown.isFinishing());
    }

    // Stopping mid-run stops it (files left, report says cancelled), and a second run works
    @Test
    public void stopMidRunThenRunAgain() throws Exception {
        // Sixty files keep the run going long enough to stop it, and waiting for the first file to
        // vanish shows that erasing has begun.
        ArrayList<File> files = queueFiles("stop", 60);
        Shred shred = Robolectric.buildActivity(Shred.class).setup().get();
        waitFor(() -> !files.get(0).exists());

        shred.findViewById(R.id.stop).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms with the stop dialog's positive button. The run then reports failure, and the
        // last queued file is still on disk.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent report = waitForStarted(shred);
        assertEquals(ReportPage.class.getName(), report.getComponent().getClassName());
        assertFalse(report.getBooleanExtra("success", true));
        assertTrue(files.get(files.size() - 1).exists());
        assertFalse(Report.get(app, 0).isSuccess());

        // A fresh queue and a new screen after the cancelled run must still finish with success
        // and remove both new files.
        ArrayList<File> again = queueFiles("again", 2);
        Shred second = Robolectric.buildActivity(Shred.class).setup().get();
        Intent secondReport = waitForStarted(second);
        assertTrue(secondReport.getBooleanExtra("success", false));
        for (File file : again) assertFalse(file.getName(), file.exists());
        assertNotNull(Report.get(app, 0));
    }

    /**
     * Flattens the objects from every page of a scan result into one SelectedData entry of the
     * given type.
     */
    private void queue(ChildData.Type type, ChildData found) {
        SelectedData item = new SelectedData();
        item.type = type;
        item.data = new ArrayList<>();
        for (ChildData.ChildObject page : found.getData())
            item.data.addAll(java.util.Arrays.asList(page.objects));
        Database.get(app).data.add(item);
    }

    private int rows(Uri uri) {
        // try-with-resources closes the cursor once the count is read.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    // The SMS, calls and contacts the scan found are deleted from their providers and counted in the report
    @Test
    public void runErasesPrivateData() throws Exception {
        // Grants SMS reading plus call log and contacts access. Making this app the default SMS
        // package lets it write to the SMS provider.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        // contacts are a paid-tier group
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sku_list", "com.renneza.ishredder.lifetime.pro").commit();
        // Registers provider implementations under their authorities, so inserts, scans and
        // deletes all go through them.
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
        Robolectric.setupContentProvider(ContactsProvider2.class, "com.android.contacts");
        // Inserts two messages and two calls with distinct numbers and dates; one contact is
        // inserted after the loop.
        for (int i = 0; i < 2; i++) {
            ContentValues sms = new ContentValues();
            sms.put("address", "+100" + i);
            sms.put("body", "hello");
            sms.put("type", 1);
            sms.put("date", 1000L + i);
            app.getContentResolver().insert(Uri.parse("content://sms"), sms);
            ContentValues call = new ContentValues();
            call.put("number", "+200" + i);
            call.put("date", 2000L + i);
            call.put("type", CallLog.Calls.INCOMING_TYPE);
            app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        }
        ContentValues contact = new ContentValues();
        contact.put("lookup", "lookup-1");
        contact.put("display_name", "Ann");
        contact.put("data1", "+3000");
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact);

        // Each scan reads back what was inserted and is queued as its own typed entry.
        queue(ChildData.Type.SMS, com.renneza.ishredder.SearchMethods.Data.SMS.get(app));
        queue(ChildData.Type.Calllog, com.renneza.ishredder.SearchMethods.Data.Calllog.get(app));
        queue(ChildData.Type.Contacts, com.renneza.ishredder.SearchMethods.Data.Contacts.get(app));
        Shred shred = Robolectric.buildActivity(Shred.class).setup().get();
        assertTrue(waitForStarted(shred).getBooleanExtra("success", false));

        assertEquals(0, rows(Uri.parse("content://sms")));
        assertEquals(0, rows(CallLog.Calls.CONTENT_URI));
        assertEquals(0, rows(ContactsContract.CommonDataKinds.Phone.CONTENT_URI));
        int cycles = Methods.get(app).cycles;
        // Per pass the expected total is 2 × 5243 + 2 × 2143 + 4183 = 18,955, multiplied by the
        // chosen method's pass count.
        assertEquals((2 * 5243 + 2 * 2143 + 4183) * cycles, Report.get(app, 0).getTotalBytes());
    }
}
