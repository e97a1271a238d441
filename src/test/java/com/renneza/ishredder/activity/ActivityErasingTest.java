/*
 * Robolectric tests that drive ActivityErasing through its first step: opening in a mode, scanning
 * categories, ticking categories and groups, asking for permissions and folder access, and
 * receiving shared files. Before each test, setUp grants storage permissions and registers one
 * primary emulated volume. Then open builds the activity and idles the main looper. The helpers
 * reach into the selection fragment's view model. controller finds a SearchController by id across
 * all groups. categoryRow expands a group before it looks up the nested row. Background searches
 * are awaited with waitFor, which advances the main looper while it polls. Tests that don't scan
 * commit skip_search before the activity is built.
 */
package com.renneza.ishredder.activity;

import static com.renneza.ishredder.activity.ErasingTestSupport.dialog;
import static com.renneza.ishredder.activity.ErasingTestSupport.row;
import static com.renneza.ishredder.activity.ErasingTestSupport.waitFor;
import static com.renneza.ishredder.activity.ErasingTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.contacts.ContactsProvider2;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.settings.SettingsInApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.brivotra.ui.MultiAdapter;
import app.category.ItemState;
import app.selection.ErasingSelectionAdapter;
import app.selection.ErasingSelectionFragment;
import app.selection.ExplorerFragment;
import app.selection.ShareFilesFragment;
import recycler.ItemCounter;
import search.SearchController;

/** Issues 7 and 13: the erasing screen's first step: categories, permissions, shared files. */
@RunWith(RobolectricTestRunner.class)
public class ActivityErasingTest {

    /**
     * Fetched again in setUp for every test; permissions are granted on it and preferences are
     * read from it.
     */
    private Application app;
    /**
     * The external storage directory; tests write the files that the scan categories are expected
     * to find under it.
     */
    private File root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        root = Environment.getExternalStorageDirectory();
        // Grants the all-files permission and the legacy storage permissions up front. Contacts
        // permissions are left out here, so tests that need them grant them themselves.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // All-files access granted to the app, as the system settings do.
        com.renneza.ishredder.activity.ErasingTestSupport.primaryStorage(app);
    }

    /**
     * setup() runs the activity through create, start and resume until it is visible. The looper
     * is then idled so work posted during startup has run before the test inspects the screen.
     */
    private ActivityErasing open(Intent intent) {
        ActivityErasing erasing = Robolectric.buildActivity(ActivityErasing.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return erasing;
    }

    /**
     * The extra is the raw mode; the screen reports it shifted by one. For example, extra 0 gives
     * getErasingMode() 1 and extra 1 gives 2, as opensInEachModeWithItsPages checks.
     */
    private ActivityErasing openMode(int extra) {
        return open(new Intent(app, ActivityErasing.class).putExtra("erasing_mode", extra));
    }

    private void skipSearch() {
        // commit() writes synchronously, so the flag is already stored when the activity is built
        // afterwards.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("skip_search", true).commit();
    }

    /**
     * Walks every group's controllers in order and returns the first whose id matches. An unknown
     * id fails the test with an AssertionError carrying the id, rather than returning null.
     */
    private static SearchController controller(ActivityErasing erasing, String id) {
        for (ItemState group : erasing.selectionFragment.viewModel.entries) {
            for (SearchController controller : group.controllers) {
                if (id.equals(controller.getId())) return controller;
            }
        }
        throw new AssertionError(id);
    }

    /** The row of a category, with its group opened by a click on the group's header. */
    private static View categoryRow(ActivityErasing erasing, int group, SearchController controller) {
        RecyclerView groups = erasing.selectionFragment.getView().findViewById(R.id.recyclerView);
        View groupRow = row(groups, group);
        ItemState state = erasing.selectionFragment.viewModel.entries[group];
        // A collapsed group has no nested rows to find. Its header is clicked, the looper is idled
        // so the expansion is applied, and the row is looked up again instead of keeping the old
        // view.
        if (!state.expanded) {
            groupRow.findViewById(R.id.header).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            groupRow = row(groups, group);
        }
        RecyclerView items = groupRow.findViewById(R.id.recyclerView);
        // The nested position is the controller's index in its group's array. A controller that is
        // not in this group gives -1, and row then returns null because no holder sits at that
        // position.
        return row(items, Arrays.asList(state.controllers).indexOf(controller));
    }

    /**
     * Unlike categoryRow, this never expands the group; it only lays out the outer list and
     * returns the group's header row.
     */
    private static View groupRow(ActivityErasing erasing, int group) {
        return row(erasing.selectionFragment.getView().findViewById(R.id.recyclerView), group);
    }

    // The screen opens in its mode with its pages and title; with skip_search no
    // category is searched; back on the first page closes it.
    @Test
    public void opensInEachModeWithItsPages() throws Exception {
        // Set before the first open, so this test's checks that no controller is searching rely on
        // it.
        skipSearch();
        ActivityErasing categories = openMode(0);
        // The options menu is read below, so wait until the activity has stored it.
        waitFor(() -> categories.optionsMenu != null);
        assertEquals(1, categories.getErasingMode());
        assertEquals(3, categories.viewPager.getAdapter().getItemCount());
        assertTrue(categories.getSelectionPage() instanceof ErasingSelectionFragment);
        assertNotNull(categories.methodsFragment);
        assertEquals(app.getString(R.string.select_data), categories.titleView.getText().toString());
        // The search action is hidden in categories mode; the explorer-mode instance below expects
        // it visible.
        assertFalse(categories.optionsMenu.findItem(R.id.action_search).isVisible());
        for (ItemState group : categories.selectionFragment.viewModel.entries) {
            for (SearchController controller : group.controllers) assertFalse(controller.searching);
        }
        // Nothing is selected yet, so the action button is inactive.
        assertFalse(categories.actionButton.active);
        // On the first page, back finishes the activity instead of moving to another page.
        categories.onBackPressed();
        assertTrue(categories.isFinishing());

        // A second instance, in explorer mode; skip_search is still set from the start of this
        // test.
        ActivityErasing explorer = openMode(1);
        waitFor(() -> explorer.optionsMenu != null);
        assertEquals(2, explorer.getErasingMode());
        assertTrue(explorer.getSelectionPage() instanceof ExplorerFragment);
        assertEquals(app.getString(R.string.files_and_folders), explorer.titleView.getText().toString());
        assertTrue(explorer.optionsMenu.findItem(R.id.action_search).isVisible());
    }

    // A group row's holder bound again for another group lists that group's categories.
    @Test
    public void reusedGroupRowListsItsOwnCategories() {
        skipSearch();
        ActivityErasing erasing = openMode(0);
        RecyclerView groups = erasing.selectionFragment.getView().findViewById(R.id.recyclerView);
        MultiAdapter adapter = (MultiAdapter) groups.getAdapter();
        // A holder of view type 0 is created by hand, outside the list's own recycling, so the
        // same holder can be bound twice.
        ItemCounter holder = adapter.createViewHolder(groups, 0);
        adapter.bindViewHolder(holder, 0);
        // Binding the same holder to position 1 after position 0 is what recycling does. Its
        // nested list must now follow group 1.
        adapter.bindViewHolder(holder, 1);
        RecyclerView items = holder.itemView.findViewById(R.id.recyclerView);
        // assertSame checks identity: the nested adapter's items must be group 1's own controller
        // array, not group 0's leftover one.
        assertSame(erasing.selectionFragment.viewModel.entries[1].controllers, ((ErasingSelectionAdapter) items.getAdapter()).items);
    }

    // A volume that holds nothing but a chain of empty folders lists the chain's top
    // folder for removal, never the volume itself.
    @Test
    public void emptyFoldersStopBelowTheVolumeRoot() throws Exception {
        // Builds root/Old/empty, two nested folders with no file in either.
        File top = new File(root, "Old");
        new File(top, "empty").mkdirs();
        // skip_search is not set here, so the categories are searched when the screen opens.
        ActivityErasing erasing = openMode(0);
        SearchController empty = controller(erasing, "EmptyFolders");
        waitFor(() -> !empty.searching);
        // Exactly one entry, the top folder Old. Neither the inner folder nor root itself is
        // listed. Comparing as a list also checks the count.
        assertEquals(Arrays.asList(top), new ArrayList<>(empty.pageSet.pages.get(0).data));
    }

    // Every category is searched; on the files and contacts made here each lists
    // the right items, counts and sizes.
    @Test
    public void scanListsEachCategoryWithCountsAndSizes() throws Exception {
        // write fills each file with that many zero bytes, so sizes are exact: 2000 for the APK.
        File apk = write(root, "tool.apk", 2000);
        File downloads = new File(root, Environment.DIRECTORY_DOWNLOADS);
        // Two downloads of 1000 and 500 bytes; the Downloads total checked below is 1000 + 500 =
        // 1500.
        write(downloads, "one.bin", 1000);
        write(downloads, "two.pdf", 500);
        // Work gets an empty subfolder and keep.txt. Work itself is therefore not empty, and
        // Work/empty is the folder expected among the empty folders.
        File empty = new File(new File(root, "Work"), "empty");
        empty.mkdirs();
        write(new File(root, "Work"), "keep.txt", 10);
        // A .tmp file in Notes, expected as the only TemporaryFiles entry, with 300 bytes.
        File temp = write(new File(root, "Notes"), "draft.tmp", 300);
        // Registers the real contacts provider under the contacts authority, so the inserts below
        // and the scan both reach it.
        Robolectric.setupContentProvider(ContactsProvider2.class, "com.android.contacts");
        for (String name : new String[]{"Ann", "Bob"}) {
            ContentValues contact = new ContentValues();
            contact.put("lookup", "lookup-" + name);
            contact.put("display_name", name);
            // The phone number is +1 followed by the name's length, which is +13 for both Ann and
            // Bob.
            contact.put("data1", "+1" + name.length());
            app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact);
        }
        // Granted before opening, so the Contacts category can search instead of reporting a
        // missing permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);

        ActivityErasing erasing = openMode(0);
        // Waits until no controller in any group is still searching; the lambda returns false at
        // the first busy one.
        waitFor(() -> {
            for (ItemState group : erasing.selectionFragment.viewModel.entries) {
                for (SearchController controller : group.controllers) if (controller.searching) return false;
            }
            return true;
        });
        SearchController apks = controller(erasing, "APK");
        assertEquals(1, apks.pageSet.getItemCount());
        assertTrue(apks.pageSet.pages.get(0).data.contains(apk));
        // Nothing is selected, yet computeTotalSize(false) gives 2000, so false counts items
        // whatever their selection.
        assertEquals(2000L, apks.pageSet.computeTotalSize(false));
        SearchController downloaded = controller(erasing, "Downloads");
        assertEquals(2, downloaded.pageSet.getItemCount());
        assertEquals(1500L, downloaded.pageSet.computeTotalSize(false));
        assertTrue(controller(erasing, "EmptyFolders").pageSet.pages.get(0).data.contains(empty));
        SearchController temporary = controller(erasing, "TemporaryFiles");
        assertEquals(Arrays.asList(temp), new ArrayList<>(temporary.pageSet.pages.get(0).data));
        assertEquals(300L, temporary.pageSet.computeTotalSize(false));
        assertEquals(2, controller(erasing, "Contacts").pageSet.getItemCount());
        // Nothing is selected by the search itself; the rows show what was found.
        assertEquals(0, downloaded.pageSet.getSelectedCount());
        // Downloads sits in group 1; its row is laid out so its texts can be read.
        View row = categoryRow(erasing, 1, downloaded);
        // The subtitle is x_of_y_selected filled with 0 selected of 2 found.
        assertEquals(String.format(app.getString(R.string.x_of_y_selected), 0, 2),
                ((TextView) row.findViewById(R.id.subtitle)).getText().toString());
        assertEquals(downloaded.pageSet.getFormattedSize(), ((TextView) row.findViewById(R.id.size)).getText().toString());
    }

    // A category's row searches it, its checkbox selects all its items for the run,
    // and a group's checkbox selects or clears every category of the group.
    @Test
    public void tickingCategoryAndGroupSelectsTheirItems() throws Exception {
        skipSearch();
        File downloads = new File(root, Environment.DIRECTORY_DOWNLOADS);
        // Sizes 1000 + 24 = 1024, the selected total checked after ticking.
        write(downloads, "one.bin", 1000);
        write(downloads, "two.bin", 24);
        ActivityErasing erasing = openMode(0);
        SearchController downloaded = controller(erasing, "Downloads");
        // With skip_search nothing was searched, so a click on the category row starts its search.
        categoryRow(erasing, 1, downloaded).performClick();
        waitFor(() -> !downloaded.searching);
        assertEquals(2, downloaded.pageSet.getItemCount());

        // The row is looked up again after the search, and its checkbox selects both items.
        categoryRow(erasing, 1, downloaded).findViewById(R.id.checkbox).performClick();
        assertEquals(2, downloaded.pageSet.getSelectedCount());
        assertEquals(1024L, downloaded.pageSet.computeTotalSize(true));
        // hasResults is a Boolean object, so it is compared with Boolean.TRUE; Boolean.FALSE is
        // expected later, once the group is cleared.
        assertEquals(Boolean.TRUE, downloaded.hasResults);
        assertTrue(erasing.selectedItems.contains(downloaded));
        assertTrue(erasing.actionButton.active);

        // The group's box is now mixed; a click selects the whole group, the next clears it.
        View group = groupRow(erasing, 1);
        // Only Downloads is ticked, so the group is mixed; one click selects every category, and
        // APK's hasResults becomes TRUE.
        group.findViewById(R.id.checkbox).performClick();
        assertEquals(Boolean.TRUE, controller(erasing, "APK").hasResults);
        // Selecting the whole group leaves Downloads with both items selected.
        assertEquals(2, downloaded.pageSet.getSelectedCount());
        // Every category is selected now, so the next click clears the whole group.
        groupRow(erasing, 1).findViewById(R.id.checkbox).performClick();
        assertEquals(0, downloaded.pageSet.getSelectedCount());
        assertEquals(Boolean.FALSE, controller(erasing, "APK").hasResults);
        // With the group cleared, no category is left in the run and the action button turns
        // inactive.
        assertTrue(erasing.selectedItems.isEmpty());
        assertFalse(erasing.actionButton.active);
    }

    // A category whose permission is missing says so and asks for it; once granted
    // it is searched.
    @Test
    public void categoryWithoutItsPermissionAsksForIt() throws Exception {
        skipSearch();
        // One contact is inserted, but READ_CONTACTS is not granted yet.
        Robolectric.setupContentProvider(ContactsProvider2.class, "com.android.contacts");
        ContentValues contact = new ContentValues();
        contact.put("display_name", "Ann");
        contact.put("data1", "+13");
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact);
        ActivityErasing erasing = openMode(0);
        SearchController contacts = controller(erasing, "Contacts");
        // Contacts is in group 2; its subtitle reports the missing permission.
        View row = categoryRow(erasing, 2, contacts);
        assertEquals(app.getString(R.string.reason_missing_permission), ((TextView) row.findViewById(R.id.subtitle)).getText().toString());
        // A click on a category without its permission shows a dialog instead of searching.
        row.performClick();
        Dialog ask = dialog();
        assertNotNull(ask);
        // The dialog's positive button leads to the runtime permission request, made with
        // REQUEST_PERMISSIONS.
        ask.findViewById(R.id.mButtonPos).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(erasing).getLastRequestedPermission();
        assertEquals(ActivityErasing.REQUEST_PERMISSIONS, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_CONTACTS));

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // The permissions are granted first, then the activity's callback is invoked with the same
        // code and permissions.
        erasing.onRequestPermissionsResult(ActivityErasing.REQUEST_PERMISSIONS, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Once granted, Contacts is searched: it gets pages and its search ends.
        waitFor(() -> contacts.pageSet.hasPages() && !contacts.searching);
        assertTrue(contacts.checkPermissions());
    }

    // A folder's write access is asked for with the document-tree picker.
    @Test
    public void volumeAccessIsAskedWithTheTreePicker() {
        skipSearch();
        ActivityErasing erasing = openMode(0);
        // Android/data below root is the folder whose write access is asked for.
        File folder = new File(root, "Android/data");
        erasing.requestAccess(folder);
        ShadowActivity.IntentForResult picker = shadowOf(erasing).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals(ActivityErasing.REQUEST_TREE_ACCESS, picker.requestCode);
        // Besides starting the picker, requestAccess keeps the folder in selectedFile.
        assertEquals(folder, erasing.selectedFile);
    }

    /**
     * One file goes into EXTRA_STREAM as a single Uri; more go in as a parcelable ArrayList. These
     * are the two forms used by ACTION_SEND and ACTION_SEND_MULTIPLE. Zero files take the list
     * branch with an empty list.
     */
    private Intent share(String action, File... files) {
        Intent intent = new Intent(action).setClass(app, ActivityErasing.class).setType("*/*");
        if (files.length == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files[0]));
        } else {
            ArrayList<Uri> uris = new ArrayList<>();
            for (File file : files) uris.add(Uri.fromFile(file));
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        return intent;
    }

    private static SearchController sharedCategory(ActivityErasing erasing) throws InterruptedException {
        // The share fragment and its method groups may not be set right after open, so wait for
        // both before reading the first controller of the first group.
        waitFor(() -> erasing.shareFragment != null && erasing.shareFragment.erasingMethodGroups != null);
        return erasing.shareFragment.erasingMethodGroups[0].controllers[0];
    }

    // Files shared with ACTION_SEND and ACTION_SEND_MULTIPLE open the screen with a
    // "shared files" category holding them, selected; on the free tier files outside the primary
    // storage are refused with the upgrade dialog.
    @Test
    public void sharedFilesAreListedSelectedOrNeedTheUpgrade() throws Exception {
        // Two shared files, 700 + 300 = 1000 bytes, the total expected when both are shared.
        File one = write(new File(root, "Shared"), "one.txt", 700);
        File two = write(new File(root, "Shared"), "two.txt", 300);
        // The files of this host lie outside /storage/emulated/0: a paid tier takes them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sku_list", "com.renneza.ishredder.lifetime.pro").commit();

        ActivityErasing single = open(share(Intent.ACTION_SEND, one));
        // No erasing_mode extra is passed; the share intent alone gives mode 3.
        assertEquals(3, single.getErasingMode());
        assertTrue(single.getSelectionPage() instanceof ShareFilesFragment);
        assertEquals(app.getString(R.string.item_shared_files), single.titleView.getText().toString());
        SearchController shared = sharedCategory(single);
        assertEquals(1, shared.pageSet.getItemCount());
        // Shared files arrive already selected, unlike scanned categories.
        assertEquals(1, shared.pageSet.getSelectedCount());
        assertEquals(700L, shared.pageSet.computeTotalSize(true));
        assertTrue(single.selectedItems.contains(shared));
        assertTrue(single.actionButton.active);

        ActivityErasing multiple = open(share(Intent.ACTION_SEND_MULTIPLE, one, two));
        SearchController both = sharedCategory(multiple);
        assertEquals(2, both.pageSet.getItemCount());
        assertEquals(2, both.pageSet.getSelectedCount());
        assertEquals(1000L, both.pageSet.computeTotalSize(true));

        // Removing sku_list returns to the free tier; the same file outside the primary path is
        // now refused.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("sku_list").commit();
        ActivityErasing free = open(share(Intent.ACTION_SEND, one));
        SearchController refused = sharedCategory(free);
        // The refused file is not selected.
        assertEquals(0, refused.pageSet.getSelectedCount());
        Dialog upgrade = dialog();
        assertEquals(app.getString(R.string.error_shared_files_processing_pro),
                ((TextView) upgrade.findViewById(R.id.mMessage)).getText().toString());
        // The upgrade dialog's positive button opens SettingsInApp.
        upgrade.findViewById(R.id.mButtonPos).performClick();
        assertEquals(SettingsInApp.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
