/*
 * Runs the device scan and the selection screen that comes before shredding. startSearching shows
 * a progress dialog, registers two local broadcast receivers and starts SearchService; each result
 * broadcast wires a callback onto the newest entry of the shared database.allAdapters list. The
 * scan ends once maxSteps entries exist, and the shred button then appears. Tapping a result row
 * opens a sliding panel with one page per ChildObject, where items are opened or ticked.
 * Selections are written straight into the ChildObjects and collected into database.data when
 * shred is tapped. The permission and file manager flows keep their pending state in fields until
 * onActivityResult handles the result.
 */
package com.renneza.ishredder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.documentfile.provider.DocumentFile;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.SearchMethods.Adapters.ExpandableListViewAdapter;
import com.renneza.ishredder.SearchMethods.Adapters.RecycleViewAdapter;
import com.renneza.ishredder.SearchMethods.Data.MountedDevices;
import com.renneza.ishredder.SearchMethods.Data.Photos;
import com.renneza.ishredder.SearchMethods.Data.SMS;
import com.renneza.ishredder.SelectData.DisplayFragment;
import com.renneza.ishredder.SelectData.MoreInfoAdapter;
import com.renneza.ishredder.SelectData.SlidingPanelViewPager;
import com.renneza.ishredder.deletion.SelectedData;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements every adapter and panel callback itself, so the child adapters and DisplayFragments
 * report clicks, checks and permission requests back to this activity.
 */
public class Main extends MyApplicationFragment implements RecycleViewAdapter.OnChildClickListener,
        DisplayFragment.OnListItemClickedListener, MoreInfoAdapter.OnItemCheckedListener,
        ExpandableListViewAdapter.OnGrantPermissionListener, ExpandableListViewAdapter.OpenFileManager, ExpandableListViewAdapter.AskForSMSPermission {

    /**
     * Shared singleton holding the scan results (allAdapters), the collected selection (data,
     * selectedDataBytes) and the file manager handoff fields. It is assigned in onCreate before
     * startSearching, because setRV reads allAdapters.
     */
    private SingletonApplication database;

    /**
     * Number of result adapters the scan must deliver. It is the denominator of the progress text,
     * and updateRV ends the scan once allAdapters reaches this size.
     */
    public static final int maxSteps = 5;

    /**
     * Created in startSearching, then dismissed either one second after the last result or in
     * onDestroy.
     */
    private ProgressDialog dialog;
    /**
     * Null until startSearching runs, which is why onDestroy checks both receivers before
     * unregistering them.
     */
    private BroadcastReceiver updateRVReceiver;
    private BroadcastReceiver updateProgressDialogReceiver;
    private RecyclerView rv;
    /**
     * Used for the short delays in the sliding panel code; it is created with the activity object
     * and posts to that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Hidden in onCreate and shown only after the scan finishes or after a scroll comes to rest.
     */
    private LinearLayout shred;

    private TinyDB tinyDB;
    /**
     * Scrolling of the result list is switched off while the panel is open and switched back on
     * when the panel collapses.
     */
    private CustomLayoutManager layoutManager;

    /**
     * The adapter wraps the same allAdapters list that the scan fills, so later entries appear
     * through notifyDataSetChanged without a new adapter.
     */
    private void setRV() {
        RecycleViewAdapter recycleViewAdapter = new RecycleViewAdapter(this, database.allAdapters);
        recycleViewAdapter.setChildClickListener(this);
        rv.setAdapter(recycleViewAdapter);
    }

    /**
     * Receivers are registered before the service starts, and LocalBroadcastManager does not queue
     * broadcasts, so an early result would be lost otherwise. setRV also runs first, because
     * updateRV calls rv.getAdapter() and would fail on a null adapter.
     */
    private void startSearching() {
        // Show scanning popup
        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.scanning_device) + "...");
        // The scan dialog cannot be closed by back or by an outside tap; only updateRV or
        // onDestroy dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Listen on new available Results
        updateRVReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateRV();
            }
        };
        updateProgressDialogReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateProgressDialog(intent.getStringExtra("message"));
            }
        };
        // Register Background receivers
        LocalBroadcastManager.getInstance(this).registerReceiver(updateRVReceiver, new IntentFilter("SearchService_update_rv"));
        LocalBroadcastManager.getInstance(this).registerReceiver(updateProgressDialogReceiver, new IntentFilter("SearchService_update_progressdialog"));

        // Load data RecycleView
        setRV();
        // Start Background service
        startService(new Intent(Main.this, SearchService.class));
    }

    /**
     * The step shown is the number of adapters already delivered plus one. For example, with 2
     * adapters present and maxSteps 5, the text reads "(3/5) " followed by the message.
     */
    private void updateProgressDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.setMessage("(" + (database.allAdapters.size() + 1) + "/" + maxSteps + ") " + message);
            }
        });
    }

    /**
     * Gives the newest adapter this activity as its context and attaches the callback chosen by
     * the list size. It then refreshes the list, and once the size reaches maxSteps it tears down
     * the scan after a one second pause.
     */
    private void updateRV() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With an empty list, size() - 1 is -1, and the IndexOutOfBoundsException is
                    // printed and skipped. None of the size branches match then, so only the
                    // refresh runs.
                    database.allAdapters.get(database.allAdapters.size() - 1).context = Main.this;
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // Keyed on the current size: at size 1 index 0 gets the grant-permission listener,
                // at 2 index 1 gets the file manager opener, at 3 index 2 gets the SMS permission
                // callback, and at 5 index 4 gets grant-permission again. Size 4 attaches nothing.
                if (database.allAdapters.size() == 1) {
                    database.allAdapters.get(0).setOnGrantPermissionListener(Main.this);
                } else if (database.allAdapters.size() == 2) {
                    database.allAdapters.get(1).setOpenFileManager(Main.this);
                } else if (database.allAdapters.size() == 3) {
                    database.allAdapters.get(2).setAskForSMSPermission(Main.this);
                } else if (database.allAdapters.size() == maxSteps) {
                    database.allAdapters.get(4).setOnGrantPermissionListener(Main.this);
                }
                rv.getAdapter().notifyDataSetChanged();
                // Uses >= so that a list already past maxSteps still ends the scan.
                if (database.allAdapters.size() >= maxSteps) {
                    // Created inside runOnUiThread, so the teardown runs on the UI thread after
                    // 1000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An IllegalArgumentException from dismiss is only printed, so the
                                // button, receivers and service are still handled below.
                                dialog.dismiss();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            shred.setVisibility(View.VISIBLE);
                            // Unregistering here stops late broadcasts from touching the list. The
                            // second unregister in onDestroy then finds nothing and does nothing.
                            LocalBroadcastManager.getInstance(Main.this).unregisterReceiver(updateProgressDialogReceiver);
                            LocalBroadcastManager.getInstance(Main.this).unregisterReceiver(updateRVReceiver);
                            stopService(new Intent(Main.this, SearchService.class));
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Opens the tapped panel item with a viewer chosen by the child's type. It acts only when
     * panel clicks are allowed, and only after a 100 ms delay. Children that are not viewable, and
     * types without a case such as TempFiles, do nothing.
     */
    @Override
    public void OnListItemClick(final ChildData childData, final int position) {
        // The page is read when the click arrives, not inside the delayed task, so the lookup uses
        // the page the item was tapped on.
        final int page = panelViewPager.getCurrentPosition();
        if (canClickSlidingChilds) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (childData.viewable) {
                        switch (childData.type) {
                            case AppResidues:
                            case EmptyFolder:
                            case DownloadFolder:
                            case Apk:
                            case WhatsApp: {
                                // The cast must match what getData returns for these types; any
                                // other object type throws ClassCastException inside the posted
                                // task.
                                java.io.File data = (java.io.File) childData.getData(page, position);
                                Storage.openFile(Main.this, data);
                                break;
                            }
                            case SelectedFiles: {
                                DocumentFile data = (DocumentFile) childData.getData(page, position);
                                // Opened through the DocumentFile overload, which hands a content
                                // URI to the viewer as it is.
                                Storage.openFile(Main.this, data);
                                break;
                            }
                            case FaceRecognize: {
                                java.io.File data = (java.io.File) childData.getData(page, position);
                                // Passes an explicit image MIME type instead of the one the plain
                                // overload would use.
                                Storage.openFile(Main.this, data, "image/*");
                                break;
                            }
                            case Photos: {
                                Photos.PhotoStruct data = (Photos.PhotoStruct) childData.getData(page, position);
                                // A PhotoStruct holds a path string, so it is wrapped in a File
                                // for the same opener the file types use.
                                Storage.openFile(Main.this, new java.io.File(data.getPath()));
                                break;
                            }
                            case SMS: {
                                SMS.SMSStruct data = (SMS.SMSStruct) childData.getData(page, position);
                                SMS.show(Main.this, data);
                                break;
                            }
                        }
                    }
                }
            }, 100);
        }
    }

    @Override
    public void askForSMSPermission() {
        SMS.askForPermission(this);
    }

    // ################################### Activity methods ################################### \\

    @Override
    public void finish() {
        // Plays the backward slide, the mirror of the right_in/left_out transition used when
        // FileManager is opened.
        super.finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected void onDestroy() {
        if (updateRVReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateRVReceiver);
        if (updateProgressDialogReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateProgressDialogReceiver);
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        stopService(new Intent(this, SearchService.class));
        super.onDestroy();
    }

    // ################################### Sliding Panel ################################### \\

    private ExpandableListViewAdapter slidingPaneAdapter;
    /**
     * Panel state shared by the page listener, the master checkbox and onActivityResult.
     * slidingPaneAdapter and slidingPaneChild are set together in onClickListener or
     * openFileManager.
     */
    private SlidingUpPanelLayout slidingPaneLayout;
    private TextView slidingPaneTitle;
    private SlidingPanelViewPager panelViewPager;
    private AppCompatCheckBox slidingPaneCheckBox;
    /**
     * The page listener and the master checkbox index into this child, so it must be set before
     * OpenPanel adds any pages.
     */
    private ChildData slidingPaneChild;
    /**
     * Starts false, becomes false while the panel slides, and becomes true 300 ms after the panel
     * settles anchored, collapsed or expanded.
     */
    private boolean canClickSlidingChilds = false;

    /**
     * This class creates the SlidingPanel when clicking on one of the Child's in the most Adapter
     */
    private class OpenPanel extends AsyncTask<Void, Void, Void> {

        /**
         * The child whose ChildObjects become the panel pages.
         */
        private ChildData childData;

        OpenPanel(ChildData childData) {
            this.childData = childData;
        }

        /**
         * Does no background work; the task only orders onPreExecute, which builds the pages,
         * before onPostExecute, which opens the panel. Both run on the UI thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The title comes from the header of the tapped child.
            slidingPaneTitle.setText(childData.getHeader().slidingpanelTitle);
            // The 200 ms delay lets the new pages attach before the panel anchors. The panel then
            // scrolls with page 0's list, which is set back to its first row; this assumes the
            // child has at least one page.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Gibt an, welche View als Scrollview gültig ist
                    slidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                    slidingPaneLayout.setScrollableView(panelViewPager.getAdapter().getItem(0).getListView());
                    panelViewPager.getAdapter().getItem(0).getListView().setSelection(0);
                }
            }, 200);
        }

        /**
         * Rebuilds the pager with one DisplayFragment per ChildObject, each wired back to this
         * activity for checks and clicks. Page i shows getData(i), and the page listener relies on
         * that order.
         */
        @Override
        protected void onPreExecute() {
            // Reset panelViewPager
            panelViewPager.reset();
            // Adding all Pages which will be displayed
            for (int i = 0; i < childData.getData().length; i++) {
                MoreInfoAdapter adapter = new MoreInfoAdapter(Main.this, childData, childData.getData(i));
                adapter.setOnItemCheckedListener(Main.this);
                DisplayFragment displayFragment = new DisplayFragment();
                displayFragment.setAdapter(adapter);
                displayFragment.setOnListItemClickedListener(Main.this);
                panelViewPager.addPage(displayFragment, childData.getData(i).title);
            }
            // Update panelViewPager to display latest Adapters
            panelViewPager.update();
            //Hide the CheckButton if the current Child is a TempFile
            if (childData.type == ChildData.Type.TempFiles) {
                // TempFiles pages get no master checkbox; it is also disabled so a hidden box
                // cannot be toggled.
                slidingPaneCheckBox.setVisibility(View.GONE);
                slidingPaneCheckBox.setEnabled(false);
            } else {
                slidingPaneCheckBox.setVisibility(View.VISIBLE);
                slidingPaneCheckBox.setEnabled(true);
                // Update the master CheckBox
                updateMasterCheckBox(childData.getData(0));
            }
        }
    }

    /**
     * Called from onCreate before the scan starts. It wires the pager, the panel state changes,
     * the select-all checkbox and the close button. Every listener reads slidingPaneChild, which
     * is only set when a row is tapped.
     */
    public void setupSlidingPanel() {
        // Init and setup the SlidingPanel
        slidingPaneLayout = findViewById(R.id.sliding_layout);
        slidingPaneTitle = findViewById(R.id.slider_title);
        slidingPaneCheckBox = findViewById(R.id.selectAll);
        // Setup viewpager
        panelViewPager = (SlidingPanelViewPager) getSupportFragmentManager().findFragmentById(R.id.displayFragment);
        panelViewPager.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the panel's scroll handling and the master checkbox in step with the page
                // now showing.
                slidingPaneLayout.setScrollableView(panelViewPager.getAdapter().getItem(position).getListView());
                updateMasterCheckBox(slidingPaneChild.getData(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Listens if the user is using the SlidingPanel
        slidingPaneLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                canClickSlidingChilds = false;
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Clicks stay blocked in the HIDDEN and DRAGGING states, because only these three
                // settled states re-enable them.
                if (newState == SlidingUpPanelLayout.PanelState.ANCHORED || newState == SlidingUpPanelLayout.PanelState.COLLAPSED || newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        // Collapsing is the only place result list scrolling comes back after
                        // onClickListener switched it off.
                        layoutManager.setScrollEnabled(true);
                        // Clear cached page data if SlidingPane is Collapsed
                        panelViewPager.clearCache();
                    }
                    // Allow clicks on the list again after a short delay
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canClickSlidingChilds = true;
                        }
                    }, 300);
                }
            }
        });
        // Blocks the finger clicks on the list if the SlidingPane is visible
        slidingPaneLayout.setFadeOnClickListener(new View.OnClickListener() {
            // An empty handler, so taps on the faded area are consumed and do nothing.
            @Override
            public void onClick(View v) {

            }
        });
        slidingPaneCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all and clear act only on the current page's ChildObject, not on the
                // other pages of the child.
                ChildData.ChildObject data = slidingPaneChild.getData(panelViewPager.getCurrentPosition());
                if (slidingPaneCheckBox.isChecked()) {
                    data.selectAll();
                } else {
                    data.clear();
                }
                // Update the displayed pages
                panelViewPager.updatePageAdapter();
                if (slidingPaneAdapter != null && slidingPaneChild != null) {
                    // Refreshes the row of the child in the result list so its summary shows the
                    // new selection.
                    slidingPaneAdapter.updateChildInfo(slidingPaneAdapter.positonOf(slidingPaneChild));
                }
            }
        });
        // Make the CloseButton working
        findViewById(R.id.close_slider).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
    }

    @Override
    public void onCheckListner(boolean checked, ChildData childData, ChildData.ChildObject childObject, int position) {
        if (checked) {
            if (childData.type == ChildData.Type.SelectedFiles) {
                // For SelectedFiles the duplicate check runs against childData.getSelectedData(),
                // turned into a DocumentFile array, rather than against the page's own list.
                if (!Arrays.asList(childData.getSelectedData().toArray(new DocumentFile[childData.getSelectedData().size()])).contains((DocumentFile) childObject.getObject(position)))
                    childObject.selectedData.add(childObject.getObject(position));
            } else {
                if (!childObject.getSelectedData().contains(childObject.getObject(position)))
                    childObject.selectedData.add(childObject.getObject(position));
            }
        } else {
            if (childData.type == ChildData.Type.SelectedFiles) {
                // -1 marks no match; if no entry has the same URI path, nothing is removed.
                int wrong_position = -1;
                DocumentFile compare = (DocumentFile) childObject.getObject(position);
                for (int i = 0; i < childObject.getSelectedData().size(); i++) {
                    DocumentFile file = (DocumentFile) childObject.getSelectedData().get(i);
                    // SelectedFiles entries match by URI path, not by object. For example, a
                    // different DocumentFile instance with the same path is still removed.
                    if (file.getUri().getPath().equals(compare.getUri().getPath())) {
                        wrong_position = i;
                        break;
                    }
                }
                if (wrong_position >= 0)
                    childObject.selectedData.remove(wrong_position);
            } else {
                if (childObject.getSelectedData().contains(childObject.getObject(position)))
                    childObject.selectedData.remove(childObject.getObject(position));
            }
        }
        panelViewPager.updatePageAdapter();
        if (slidingPaneAdapter != null && slidingPaneChild != null) {
            slidingPaneAdapter.updateChildInfo(slidingPaneAdapter.positonOf(slidingPaneChild));
        }
        updateMasterCheckBox(childObject);
    }

    @Override
    public void onClickListener(ChildData childData, ExpandableListViewAdapter adapter) {
        if (childData.type == ChildData.Type.SelectedFiles && childData.size() == 0) {
            openFileManager(childData, adapter);
        } else {
            slidingPaneAdapter = adapter;
            slidingPaneChild = childData;
            // Result list scrolling stays off until the panel collapses.
            layoutManager.setScrollEnabled(false);
            new OpenPanel(slidingPaneChild).execute();
        }
    }

    /**
     * Update the master CheckBox from the selection state of the given page data
     *
     * @param recycledList The data belonging to the current SlidingPanel viewpage
     */
    public void updateMasterCheckBox(ChildData.ChildObject recycledList) {
        // Checked only when every object of the page is selected. For example, 3 of 3 is checked
        // and 2 of 3 is not; a page with no objects and no selection also counts as checked.
        if (recycledList.getSelectedData().size() == recycledList.objects.length) {
            slidingPaneCheckBox.setChecked(true);
        } else {
            slidingPaneCheckBox.setChecked(false);
        }
    }

    // ################################### Selected Files Manager ################################### \\

    private ChildData selectedChildData;
    private ExpandableListViewAdapter selectedDeviceAdapter;
    private DocumentFile selectedFile;

    @Override
    public void onGrantPermissionListner(final ExpandableListViewAdapter selectedDeviceAdapter, final ChildData selectedChildData, final DocumentFile selectedFile) {
        new AlertDialog.Builder(this).setMessage("\"" + selectedFile.getName() + "\" " + getResources().getString(R.string.dialog_grantpermission_message))
                .setNegativeButton(getResources().getString(R.string.dialog_grantpermission_button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Main.this.selectedFile = null;
                        Main.this.selectedChildData = null;
                        Main.this.selectedDeviceAdapter = null;
                    }
                }).setPositiveButton(getResources().getString(R.string.dialog_grantpermission_button_select), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Main.this.selectedFile = selectedFile;
                Main.this.selectedChildData = selectedChildData;
                Main.this.selectedDeviceAdapter = selectedDeviceAdapter;
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 3001);
            }
        }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3001) {
            if (resultCode == Activity.RESULT_OK) {
                Uri treeUri = data.getData();
                if (treeUri != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // takePersistableUriPermission exists from API 19 on; it keeps read and
                        // write access to the tree across restarts.
                        getContentResolver().takePersistableUriPermission(treeUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    // Only a tree that MountedDevices accepts for selectedFile is used; any other
                    // tree shows an error dialog.
                    if (MountedDevices.isCorrectlySelected(this, selectedFile, treeUri)) {
                        DocumentFile cache = DocumentFile.fromTreeUri(Main.this, treeUri);
                        if (cache.canWrite()) {
                            // Null checks are needed because the file manager path starts this
                            // flow without a child or an adapter.
                            if (selectedChildData != null) {
                                // The granted tree replaces the first object of the first page,
                                // and selectSelectedData is then called on the child.
                                selectedChildData.getData(0).objects[0] = cache;
                                selectedChildData.selectSelectedData();
                            }
                            if (selectedDeviceAdapter != null) {
                                selectedDeviceAdapter.notifyDataSetChanged();
                            }
                            // Saved so that openFileManager can later load a writable tree for the
                            // same storage through MountedDevices.load.
                            MountedDevices.save(this, selectedFile, cache);
                        } else {
                            Toast.makeText(Main.this, getResources().getString(R.string.toast_grantpermission_message_error), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        new AlertDialog.Builder(Main.this).setMessage(getResources().getString(R.string.dialog_grantpermission_message_error)).setNeutralButton(android.R.string.ok, null).create().show();
                    }
                }
            }
        } else if (requestCode == FILEMANAGER_KEY) {
            if (resultCode == Activity.RESULT_OK) {
                if (slidingPaneAdapter != null && slidingPaneChild != null) {
                    // Writes the child back into group 0 of its adapter at its own position and
                    // refreshes that row.
                    slidingPaneAdapter.getGroup(0).data[slidingPaneAdapter.positonOf(slidingPaneChild)] = slidingPaneChild;
                    slidingPaneAdapter.updateChildInfo(slidingPaneAdapter.positonOf(slidingPaneChild));
                }
                // Clears the handoff fields that openFileManager set before starting FileManager.
                Database.get(this).selectedFilesChildData = null;
                Database.get(this).viewInSelectedFiles = null;
            }
        }
    }

    /**
     * Request code for FileManager; it differs from 3001, so onActivityResult can tell the two
     * results apart.
     */
    private static final int FILEMANAGER_KEY = 5372;

    @Override
    public void onBackPressed() {
        if (slidingPaneLayout != null) {
            if (slidingPaneLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                super.onBackPressed();
            } else {
                // Collapse the SlidingPane
                slidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void openFileManager(final ChildData childData, final ExpandableListViewAdapter selectedAdaper) {
        if (!MyApplication.getOriginalPackageName(this).equals(MyApplication.STANDARD_PACKAGE_NAME) || MyApplication.hasMilitaryUpgrade(this) || MyApplication.hasEnterpriseUpgrade(this) || MyApplication.hasProfessionalUpgrade(this)) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_shredmethod);
            final ListView view = dialog.findViewById(R.id.standardmethodListview);
            // The storage list comes from group 0 of the first scan adapter, so that adapter must
            // already exist.
            final SelectFilesAdapter adapter = new SelectFilesAdapter(Main.this, database.allAdapters.get(0).getGroup(0));
            ((ImageView) dialog.findViewById(R.id.current_edition)).setImageResource(tinyDB.getInt("current_edition_image", R.mipmap.edition));
            view.setAdapter(adapter);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DocumentFile storage = adapter.getItem(position);
                    // The picker closes before either follow-up, so it never stays under
                    // FileManager or the permission dialog.
                    dialog.dismiss();
                    boolean canWrite;

                    if (storage.canWrite()) {
                        canWrite = true;
                    } else {
                        // A storage that is not writable is swapped for the tree saved earlier by
                        // MountedDevices.save, and that tree is checked again.
                        storage = MountedDevices.load(Main.this, storage);
                        canWrite = storage.canWrite();
                    }

                    if (canWrite) {
                        slidingPaneAdapter = selectedAdaper;
                        slidingPaneChild = childData;
                        Intent intent = new Intent(Main.this, FileManager.class);
                        // The handoff is set before FileManager starts and cleared in
                        // onActivityResult on RESULT_OK.
                        database.selectedFilesChildData = childData;
                        database.viewInSelectedFiles = storage;
                        startActivityForResult(intent, FILEMANAGER_KEY);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    } else {
                        // Passes a null adapter and child, so onActivityResult only saves the
                        // granted tree without touching any panel data.
                        onGrantPermissionListner(null, null, storage);
                    }
                }
            });
            dialog.show();
        }
    }

    // ################################### Activity methods ################################### \\

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page_select);
        tinyDB = new TinyDB(this);

        rv = findViewById(R.id.rv);
        shred = findViewById(R.id.shred);

        layoutManager = new CustomLayoutManager(this);

        // Load singleton
        database = new Database(this).get();

        shred.setVisibility(View.GONE);
        setupSlidingPanel();
        startSearching();

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                 * Before we continue we clear the SlidingPanel cache to reduce RAM usage.
                 */
                panelViewPager.clearCache();

                /*
                 * Collect the selected data of all Adapters
                 */
                database.data.clear();
                database.selectedDataBytes = 0;
                for (ExpandableListViewAdapter adapter : database.allAdapters) {
                    ArrayList<SelectedData> recycledList = adapter.getSelectedData();
                    if (recycledList != null)
                        database.data.addAll(recycledList);
                }

                // With nothing selected a toast is shown and no screen change happens.
                if (database.data.size() > 0)
                    startActivity(new Intent(Main.this, Methods.class));
                else
                    Toast.makeText(Main.this, getResources().getString(R.string.method_missing_data), Toast.LENGTH_LONG).show();
            }
        });

        rv.setLayoutManager(layoutManager);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // && binds tighter than ||, so any downward scroll hides the button, while an
                // upward scroll hides it only if it is shown.
                if (dy > 0 || dy < 0 && shred.isShown()) {
                    shred.setVisibility(View.GONE);
                }
            }

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so the button reappears whenever scrolling
                // stops.
                if (newState == 0) {
                    shred.setVisibility(View.VISIBLE);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }
}
