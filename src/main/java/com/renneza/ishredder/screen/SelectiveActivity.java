/*
 * Drives a three-page shred flow: pick data, pick an erase method, then run and watch the shred.
 * Data-page callbacks keep a running byte total (selectedBytes) that decides the bottom button's
 * text and whether it is enabled, and the button moves the pager forward because tabs and swiping
 * are disabled. Confirming the summary dialog calls start(), which runs the Shred task to size
 * every entry (scanning skipped ones first) and then hands the array to ShredderData. Shredder
 * callbacks update ShredPage, and the finish callback opens the report screen. Permission and
 * storage-access requests keep the clicked item in fields until their result arrives.
 */
package com.renneza.ishredder.screen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.BaseActivity;
import com.renneza.ishredder.FileHelper;
import com.renneza.ishredder.InAppSettings;
import com.renneza.ishredder.MyViewPager;
import com.renneza.ishredder.Report;
import com.renneza.ishredder.ReportDetailModel;
import com.renneza.ishredder.ReportFinished;
import com.renneza.ishredder.SearchChildListener;
import com.renneza.ishredder.Storage;
import com.renneza.ishredder.Summary;
import com.renneza.ishredder.TinyDB;
import com.renneza.ishredder.screen.adapter.DataSingleAdapter;
import com.renneza.ishredder.screen.adapter.MethodsAdapter;
import com.renneza.ishredder.screen.viewpager.DataPage;
import com.renneza.ishredder.screen.viewpager.MethodPage;
import com.renneza.ishredder.screen.viewpager.ShredPage;
import com.renneza.ishredder.screen.viewpager.slidingpanelayout.FragmentRecycler;
import com.renneza.ishredder.screen.viewpager.slidingpanelayout.SlidingPanel;
import com.renneza.ishredder.shredder.ExplorerStorage;
import com.renneza.ishredder.shredder.search.adapter.ChildItem;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;
import com.renneza.ishredder.shredder.search.data.devices.Devices;
import com.renneza.ishredder.shredder.search.data.files.Apk;
import com.renneza.ishredder.shredder.search.data.files.AppResidues;
import com.renneza.ishredder.shredder.search.data.files.Downloads;
import com.renneza.ishredder.shredder.search.data.files.EmptyFolders;
import com.renneza.ishredder.shredder.search.data.files.FaceRecognize;
import com.renneza.ishredder.shredder.search.data.privacy.Contacts;
import com.renneza.ishredder.shredder.search.data.privacy.Music;
import com.renneza.ishredder.shredder.search.data.privacy.Photos;
import com.renneza.ishredder.shredder.search.data.privacy.Thumbnails;
import com.renneza.ishredder.shredder.search.data.privacy.Videos;
import com.renneza.ishredder.shredder.search.data.privacy.WhatsApp;
import com.renneza.ishredder.shredder.shred.ShredderData;
import com.renneza.ishredder.shredder.shred.ShredderDataListener;
import com.renneza.ishredder.shredder.shred.adapters.SelectedData;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredBSITL_03423;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredDODME;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredNato;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredRenneZa2017;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredRandom;
import com.renneza.ishredder.utility.CustomDialog;
import com.renneza.ishredder.utility.Utility;
import com.renneza.ishredder.utility.language.Language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Also acts as the listener for the data page's adapter, so group and child clicks and checks all
 * pass through this activity.
 */
public class SelectiveActivity extends BaseActivity implements DataSingleAdapter.OnDataAdapterListener {
    /**
     * Set when start() begins shredding and passed into the Report built by the shredder's finish
     * callback.
     */
    private Date startTime;
    /**
     * Pending storage whose folder access was requested through the document-tree picker; read and
     * cleared in onActivityResult.
     */
    private ExplorerStorage mExplorerStorage;
    /**
     * Running total of selected bytes. Checks add to it and unchecks or rescans subtract, so a
     * value above zero enables the continue button on page 0.
     */
    private long selectedBytes = 0;
    private EraseMethods.EraseMethod selectedMethod;
    private ArrayList<SelectedData> selectedData;
    /**
     * With mGroupItem and mDataSingleAdapter, holds the item that is waiting for a permission or a
     * storage-access result, so the result handler can refresh it later.
     */
    private ChildItem mChildItem;
    private GroupItem mGroupItem;
    private DataSingleAdapter mDataSingleAdapter;
    /**
     * Set before opening the manage-storage settings screen and consumed in onResume, because that
     * flow returns no permission result callback.
     */
    private boolean askManageStoragePermission = false;

    private TabLayout mTabLayout;
    private MyViewPager mViewPager;
    private TinyDB tinyDB;
    private Button mButtonScan;

    private DataPage mDataPage;
    private SlidingPanel mSlidingPanel;
    private ShredPage shredPage;

    // Shredder
    private ShredderData mShredderData;
    /**
     * Sizing task started by start(). It is cleared when the shredder reports it has started, so
     * cancel paths only cancel it while it is still preparing.
     */
    private Shred prepareShred;
    /**
     * Sum of the sizes of all entries, built up by the Shred task and passed to ShredPage.start as
     * the progress maximum.
     */
    private int max = 0;
    private NotificationManager notificationManager;
    /**
     * Handler installed on the thread running onCreate. It cancels the progress notification and
     * stops a running shred before passing the crash on to the default handler.
     */
    private Thread.UncaughtExceptionHandler crashHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tinyDB = new TinyDB(this);
        // Loads the saved language (default "en") before setContentView, so it is applied before
        // the layout inflates.
        Language.load(this, tinyDB.getString("language", "en"));
        setContentView(R.layout.activity_select);

        initToolbar();
        initOnCreate();
    }

    private void initToolbar() {
        Toolbar mToolbar = findViewById(R.id.mToolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        setToolbar(true);
    }

    private void initOnCreate() {
        mTabLayout = findViewById(R.id.mTabLayout);
        mViewPager = findViewById(R.id.mViewPager);
        mButtonScan = findViewById(R.id.mButtonScan);

        initViewPager();
        initSlidingPanel();
        // The notification channel is created here, before any shred can post the progress
        // notification to it.
        initNotificationManager();
        mShredderData = new ShredderData(this);
        mShredderData.setOnShredderNewListener(new ShredderDataListener.OnShredderNewListener() {
            // Counts errorOccurred calls for this listener; the total goes into the Report when
            // shredding finishes.
            private int errors = 0;

            @Override
            public void onShredderStarted() {
                // Once shredding has actually begun, the preparation task no longer needs
                // cancelling, so cancel paths skip it.
                prepareShred = null;
            }

            @Override
            public void onShredderStartedObject(String total, String currentShredding, int shredderProgession) {
                // Posts to the main thread, so the page is updated there whichever thread the
                // shredder calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shredPage.setCurrentShredding(currentShredding, total, shredderProgession);
                    }
                });
            }

            @Override
            public void updateTotalProgress() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shredPage.updateTotal();
                    }
                });
            }

            @Override
            public void errorOccurred(GroupItem.Type type, Object error) {
                errors++;
            }

            @Override
            public void onShredderFinished(long passedSeconds, boolean stopped, List<ReportDetailModel> reportDetails) {
                // A Report is stored only when the "report_history" preference is on (default
                // true). Success is recorded as the opposite of stopped.
                if (tinyDB.getBoolean("report_history", true))
                    Report.add(SelectiveActivity.this, new Report(SelectiveActivity.this, selectedMethod, startTime, passedSeconds, !stopped, Report.randomString(), errors, reportDetails));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shredFinished(stopped);
                    }
                });
            }
        });

        // The work runs on a fresh thread. It cancels notification 100 (the same id notifyUser
        // posts), stops the shredder if it is running, then passes the crash to the default
        // handler so normal crash handling still happens.
        crashHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread thread, final Throwable ex) {
                new Thread() {
                    public void run() {
                        notificationManager.cancel(100);
                        if (mShredderData != null && mShredderData.isRunning()) {
                            mShredderData.stop();
                        }
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, ex);
                    }
                }.start();
            }
        };
        Thread.currentThread().setUncaughtExceptionHandler(crashHandler);
    }

    @Override
    protected void onDestroy() {
        // Removes the handler only when it is still the one this activity installed, so a handler
        // set elsewhere is left alone.
        if (Thread.currentThread().getUncaughtExceptionHandler() == crashHandler) Thread.currentThread().setUncaughtExceptionHandler(null);
        super.onDestroy();
    }

    /**
     * Builds the three pages in order (data, method, shred). The page index used by onPageSelected
     * and the button listener depends on this order.
     */
    private void initViewPager() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        // Search
        mDataPage = new DataPage();
        mDataPage.setOnDataAdapterListener(this);
        fragments.add(mDataPage);
        titles.add(getString(R.string.main_navigation_page_select));

        // Method
        final MethodPage methodPage = new MethodPage();
        // Picking a method stores it, asks the page to unselect the other methods, and enables the
        // button only when a method is chosen.
        methodPage.setOnMethodsAdapterListener(new MethodsAdapter.OnMethodsAdapterListener() {
            @Override
            public void onMethodChecked(EraseMethods.EraseMethod selectedItem) {
                selectedMethod = selectedItem;
                methodPage.unselectAll(selectedMethod);
                updateButton(selectedMethod != null, getString(selectedMethod != null ? R.string.main_navigation_page_shred : R.string.select_a_method));
            }
        });
        fragments.add(methodPage);
        titles.add(getString(R.string.main_navigation_page_method));

        // Shred
        this.shredPage = new ShredPage();
        shredPage.setOnShredPageListener(new ShredPage.OnShredPageListener() {
            @Override
            public void cancelShredding() {
                // Cancelling uses the same dialog and steps as back() on page 2: cancel the
                // preparation task if it is still running, then finish as canceled.
                askStopShredding(SelectiveActivity.this, mShredderData, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (prepareShred != null && prepareShred.getStatus() == AsyncTask.Status.RUNNING) {
                            prepareShred.cancel(true);
                        }
                        shredFinished(true);
                    }
                });
            }
        });
        fragments.add(shredPage);
        titles.add(getString(R.string.main_navigation_page_shred));

        // Adapter
        TabsPagerAdapter mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        mAdapter.setFragments(fragments, titles);
        mViewPager.setAdapter(mAdapter);
        // Swiping is turned off, and disableTabLayout blocks tab taps, so pages change only
        // through setCurrentItem calls in this class.
        mViewPager.setPagingEnabled(false);
        // Keeps every page alive while the user moves between them; the limit drops to 1 once the
        // shred page is reached.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pageNr) {
                // Refreshes the shared button for the page now shown. On the shred page the button
                // is hidden and disabled, and the up arrow is removed.
                switch (pageNr) {
                    case 0:
                        updateButton(selectedBytes > 0, getString(selectedBytes > 0 ? R.string.string_continue : R.string.select_data));
                        break;
                    case 1:
                        updateButton(selectedMethod != null, getString(selectedMethod != null ? R.string.main_navigation_page_shred : R.string.select_a_method));
                        break;
                    case 2:
                        setToolbar(false);
                        mButtonScan.setVisibility(View.GONE);
                        mButtonScan.setEnabled(false);
                        mViewPager.setOffscreenPageLimit(1);
                        break;
                    default:
                        break;
                }
            }
        });

        mTabLayout.setupWithViewPager(mViewPager);

        disableTabLayout(mTabLayout);

        updateButton(selectedBytes > 0, getString(selectedBytes > 0 ? R.string.string_continue : R.string.select_data));
        mButtonScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The one button acts per page: on page 0 it takes the selection forward, on page
                // 1 it confirms the method. On page 2 it is hidden, so no case is needed.
                switch (mViewPager.getCurrentPage()) {
                    case 0:
                        ArrayList<SelectedData> selectedData = mDataPage.getSelectedData();
                        if (selectedData.size() > 0) {
                            SelectiveActivity.this.selectedData = selectedData;
                            // If the method page reports a default method, the method page is
                            // skipped and the summary dialog opens at once.
                            if (methodPage.getDefault() != null) {
                                selectedMethod = methodPage.getDefault();
                                showSummary(SelectiveActivity.this, selectedMethod, SelectiveActivity.this.selectedData, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        start();
                                    }
                                });
                            } else {
                                // With no default, a method is recommended by total size.
                                // Thresholds are 10737418240 (10 × 2^30), 5368709120 (5 × 2^30)
                                // and 2147483648 (2 × 2^30) bytes. For example, 6 × 2^30 bytes
                                // fails the first test, passes the second, and gives ShredDODME.
                                if (selectedBytes >= 10737418240L) {
                                    methodPage.createRecommendedMethod(new ShredRandom());
                                } else if (selectedBytes >= 5368709120L) {
                                    methodPage.createRecommendedMethod(new ShredDODME());
                                } else if (selectedBytes >= 2147483648L) {
                                    methodPage.createRecommendedMethod(new ShredRenneZa2017());
                                } else {
                                    // Below 2 × 2^30 bytes the recommendation depends on the
                                    // in-app purchase level, checked from highest (Ent) to lowest
                                    // (Pro), then falling back to the free choice.
                                    if (InAppSettings.hasEnt(SelectiveActivity.this)) {
                                        methodPage.createRecommendedMethod(new ShredBSITL_03423());
                                    } else if (InAppSettings.hasPro(SelectiveActivity.this)) {
                                        methodPage.createRecommendedMethod(new ShredNato());
                                    } else {
                                        methodPage.createRecommendedMethod(new ShredRenneZa2017());
                                    }
                                }
                                methodPage.unselectAll(selectedMethod);
                                mViewPager.setCurrentItem(1, true);
                            }
                        } else {
                            // Reached when the page returns no selection even though the button
                            // was enabled. The user is told, and the button is reset to its
                            // disabled state.
                            Toast.makeText(SelectiveActivity.this, getString(R.string.method_missing_data), Toast.LENGTH_LONG).show();
                            updateButton(false, getString(R.string.select_data));
                        }
                        break;
                    case 1:
                        if (selectedMethod != null) {
                            showSummary(SelectiveActivity.this, selectedMethod, SelectiveActivity.this.selectedData, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    start();
                                }
                            });
                        } else {
                            Toast.makeText(SelectiveActivity.this, getString(R.string.method_missing_method), Toast.LENGTH_LONG).show();
                            updateButton(false, getString(R.string.select_a_method));
                        }
                        break;
                }
            }
        });
    }

    /**
     * Consumes every touch on each tab view, so tapping a tab cannot change pages. This relies on
     * the TabLayout's first child being the LinearLayout strip of tab views.
     */
    private void disableTabLayout(TabLayout tabLayout) {
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    /**
     * One place for the button's text, enabled state and matching background, so the three always
     * agree.
     */
    private void updateButton(boolean enable, String text) {
        mButtonScan.setText(text);
        mButtonScan.setEnabled(enable);
        mButtonScan.setBackgroundResource(enable ? R.drawable.button_main_enabled : R.drawable.button_main_disabled);
    }

    private void initSlidingPanel() {
        mSlidingPanel = new SlidingPanel(this, findViewById(android.R.id.content));
        mSlidingPanel.setOnSlidingPanelListener(new SlidingPanel.OnSlidingPanelListener() {
            @Override
            public void onChildChecked(long apksize) {
                selectedBytes += apksize;
                updateButton(selectedBytes > 0, getString(selectedBytes > 0 ? R.string.string_continue : R.string.select_data));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                back();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Back steps through in order: on the shred page, ask to stop; otherwise go to the previous
     * page, then close an open panel, then leave the screen. Nothing happens while the panel is
     * being dragged.
     */
    private void back() {
        if (mViewPager.getCurrentPage() == 2) {
            askStopShredding(this, mShredderData, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (prepareShred != null && prepareShred.getStatus() == AsyncTask.Status.RUNNING) {
                        prepareShred.cancel(true);
                    }
                    shredFinished(true);
                }
            });
        } else {
            if (mViewPager.getCurrentPage() > 0) {
                mViewPager.setCurrentItem(mViewPager.getCurrentPage() - 1, true);
            } else if (mSlidingPanel.isPanelOpen()) {
                mSlidingPanel.closePanel();
            } else if (!mSlidingPanel.isDragging()) {
                closeScreen();
            }
        }
    }

    /**
     * Asks before leaving when something is selected, so the selection is not lost by accident.
     * With nothing selected, it finishes at once.
     */
    private void closeScreen() {
        if (selectedBytes > 0) {
            new CustomDialog(this)
                    .setTitle(R.string.dialog_search_back_title)
                    .setMessage(R.string.dialog_search_back_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null).show();
        } else finish();
    }

    private void setToolbar(boolean enable) {
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayShowHomeEnabled(enable);
            mActionBar.setDisplayHomeAsUpEnabled(enable);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 21 matches the requestPermissions calls in onChildClicked. On grant, the
        // waiting item is marked skipped so it can be checked, and its data is gathered later by
        // scanSkipped.
        if (requestCode == 21 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mChildItem.setReason(ChildItem.Reason.skipped);
            mDataSingleAdapter.updateItem(mChildItem);
            mChildItem = null;
            mDataSingleAdapter = null;
        }
    }

    @Override
    public void onGroupClicked(DataSingleAdapter adapter, GroupItem mGroupItem) {
    }

    @Override
    public void onChildClicked(DataSingleAdapter adapter, GroupItem mGroupItem, ChildItem mChildItem, boolean clicked) {
        // Reason ordinals: 0 needs a permission, 4 opens the item list, 5 starts a scan
        switch (mChildItem.getReason().ordinal()) {
            case 0:
                // On Android 11 (R) and newer, a request that includes WRITE_EXTERNAL_STORAGE goes
                // through the manage-storage settings screen instead. Its outcome is checked in
                // onResume.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Arrays.asList(mChildItem.getPermission()).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        askManageStoragePermission = true;
                        FileHelper.askManageStoragePermission(this);
                    } else {
                        ActivityCompat.requestPermissions(this, mChildItem.getPermission(), 21);
                    }
                } else {
                    ActivityCompat.requestPermissions(this, mChildItem.getPermission(), 21);
                }
                // The item is stored after the request is sent. This still works because the
                // result arrives later, on a separate callback.
                this.mChildItem = mChildItem;
                this.mDataSingleAdapter = adapter;
                break;
            case 5:
                // Starts a scan only on a real click and not while one is already running, so the
                // same item is never scanned twice at once.
                if (clicked && !mChildItem.iScanning()) {
                    onChildScan(adapter, mGroupItem, mChildItem);
                }
                break;
            case 4:
                if (clicked && mChildItem.isOpenable()) {
                    mSlidingPanel.display(adapter, mGroupItem, mChildItem);
                }
                break;
        }
    }

    @Override
    public void onGroupChecked(DataSingleAdapter adapter, GroupItem mGroupItem, boolean checked) {
        if (mGroupItem != null) {
            // Checks or unchecks only children that were scanned (success) or allowed to be
            // gathered later (skipped). Each passes updateSize false, and the group row is redrawn
            // once at the end.
            if (!mGroupItem.hasItems()) return;
            for (ChildItem mChildItem :
                    mGroupItem.getChildItems()) {
                if (mChildItem.getReason() == ChildItem.Reason.success || mChildItem.getReason() == ChildItem.Reason.skipped) {
                    onChildChecked(adapter, mGroupItem, mChildItem, checked, false);
                }
            }
            adapter.updateItem(mGroupItem);
        }
    }

    @Override
    public void onChildChecked(DataSingleAdapter adapter, GroupItem mGroupItem, ChildItem mChildItem, boolean checked, boolean updateSize) {
        // Checking first makes sure storage-explorer items can be written to. If not, it shows the
        // access dialog and returns early, so selectedBytes and the item stay unchanged.
        if (checked) {
            // types 5 and 6 hold an ExplorerStorage that needs write access
            switch (mChildItem.getType().ordinal()) {
                case 5:
                case 6: {
                    ExplorerStorage mExplorerStorage = (ExplorerStorage) mChildItem.getChildData(0, 0);
                    // Tries an access grant already known for this storage before asking the user.
                    // A writable grant is stored back into the item's first data object.
                    if (!mExplorerStorage.hasGranted() || !mExplorerStorage.granted.canWrite()) {
                        DocumentFile grant = Devices.getGrantedDocumentFile(this, mExplorerStorage.original);
                        if (!grant.canWrite()) {
                            new CustomDialog(this)
                                    .setTitle(R.string.access_restricted)
                                    .setMessage(String.format(Locale.getDefault(), getString(R.string.storage_permission_message), mChildItem.getChildHeader().getHeaderTitle()))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            askStoragePermission(adapter, mExplorerStorage, mGroupItem, mChildItem);
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, null).show();
                            return;
                        } else {
                            mExplorerStorage.granted = grant;
                            mChildItem.getChildData(0).objects[0] = mExplorerStorage;
                        }
                    }
                }
            }
            // The partly selected bytes are removed before the full size is added, so nothing is
            // counted twice. Example: total 300, 100 already selected, running sum 100 → 0 → 300.
            // This must happen before selectAll, while the selected size still reflects the old
            // selection.
            if (mChildItem.hasSelectedChildItems())
                selectedBytes -= mChildItem.getSelectedByteSize();
            selectedBytes += mChildItem.getTotalByteSize();
            mChildItem.selectAll();
        } else {
            // Unchecking removes only what this item had selected, so other items' bytes stay in
            // the total.
            if (mChildItem.hasSelectedChildItems())
                selectedBytes -= mChildItem.getSelectedByteSize();
            mChildItem.unselectAll();
        }
        updateButton(selectedBytes > 0, getString(selectedBytes > 0 ? R.string.string_continue : R.string.select_data));
        adapter.updateItem(mChildItem);
        if (updateSize) adapter.updateItem(mGroupItem);
    }

    /**
     * Picks the search class for the item's type and runs it asynchronously. The shared listener
     * animates the item while scanning and updates sizes when it finishes. Types with no case here
     * start nothing.
     */
    private void onChildScan(DataSingleAdapter adapter, GroupItem mGroupItem, final ChildItem mChildItem) {
        SearchChildListener.OnSearchListener listener = new SearchChildListener.OnSearchListener() {
            @Override
            public void onSearchStarted() {
                mChildItem.setScanning();
                adapter.startChildSearchAnimation(mChildItem);
            }

            @Override
            public void onSearchFinished(ChildItem.ChildObject[] childData) {
                // Any bytes selected from the old data are taken out of the total before
                // setChildData replaces that data.
                if (mChildItem.hasSelectedChildItems()) {
                    selectedBytes -= mChildItem.getSelectedByteSize();
                    updateButton(selectedBytes > 0, getString(selectedBytes > 0 ? R.string.string_continue : R.string.select_data));
                }

                mChildItem.setScanned();
                mChildItem.setChildData(childData);

                long size = Storage.getChildItemsSize(mGroupItem.getChildItems());
                // The group header shows the summed size of its children once that is above zero;
                // otherwise it keeps its current text.
                String header = size > 0 ? Storage.humanReadableByteCount(size) : mGroupItem.getGroupHeader().getHeaderText();
                mGroupItem.getGroupHeader().setHeaderText(header);
                adapter.updateItem(mChildItem);
                adapter.updateItem(mGroupItem);
            }
        };

        switch (mChildItem.getType()) {
            case apk: {
                Apk apk = new Apk(this);
                apk.setOnSearchListener(listener);
                apk.start();
                break;
            }
            case photos: {
                Photos photos = new Photos(this);
                photos.setOnSearchListener(listener);
                photos.start();
                break;
            }
            case thumbnails: {
                Thumbnails thumbnails = new Thumbnails(this);
                thumbnails.setOnSearchListener(listener);
                thumbnails.start();
                break;
            }
            case emptyFolder: {
                EmptyFolders emptyFolders = new EmptyFolders(this);
                emptyFolders.setOnSearchListener(listener);
                emptyFolders.start();
                break;
            }
            case faceRecognize: {
                FaceRecognize faceRecognize = new FaceRecognize(this);
                faceRecognize.setOnSearchListener(listener);
                faceRecognize.start();
                break;
            }
            case appResidues: {
                AppResidues appResidues = new AppResidues(this);
                appResidues.setOnSearchListener(listener);
                appResidues.start();
                break;
            }
            case download: {
                Downloads downloads = new Downloads(this);
                downloads.setOnSearchListener(listener);
                downloads.start();
                break;
            }
            case contacts: {
                Contacts contacts = new Contacts(this);
                contacts.setOnSearchListener(listener);
                contacts.start();
                break;
            }
            case videos: {
                Videos videos = new Videos(this);
                videos.setOnSearchListener(listener);
                videos.start();
                break;
            }
            case music: {
                Music music = new Music(this);
                music.setOnSearchListener(listener);
                music.start();
                break;
            }
            case whatsapp: {
                WhatsApp whatsApp = new WhatsApp();
                whatsApp.setOnSearchListener(listener);
                whatsApp.start();
                break;
            }
        }
    }

    /**
     * Called from the Shred task's background thread for entries marked skipped. It runs the
     * type's search synchronously, appends the found objects to the entry, clears skipped, and
     * returns the entry's size for the chosen method's cycle count. Types with no case return 0.
     */
    private int scanSkipped(SelectedData apk) {
        int size = 0;
        switch (apk.mType) {
            case apk: {
                ChildItem.ChildObject item = Apk.search(this);
                apk.data.addAll(Arrays.asList(item.objects));
                apk.skipped = false;
                size = apk.getSize(selectedMethod.mCycles);
                break;
            }
            case photos: {
                ChildItem.ChildObject item = Photos.search(this);
                apk.data.addAll(Arrays.asList(item.objects));
                apk.skipped = false;
                size = apk.getSize(selectedMethod.mCycles);
                break;
            }
            case thumbnails: {
                ChildItem.ChildObject[] items = Thumbnails.search(this);
                // Thumbnails and WhatsApp return arrays that can be null. Then nothing is added
                // and skipped stays true, but the size is still computed from whatever data the
                // entry already has.
                if (items != null) {
                    for (ChildItem.ChildObject item : items) {
                        apk.data.addAll(Arrays.asList(item.objects));
                    }
                    apk.skipped = false;
                }
                size = apk.getSize(selectedMethod.mCycles);
                break;
            }
            case emptyFolder: {
                ChildItem.ChildObject item = EmptyFolders.search(this);
                apk.data.addAll(Arrays.asList(item.objects));
                apk.skipped = false;
                size = apk.getSize(selectedMethod.mCycles);
                break;
            }
            case faceRecognize: {
                ChildItem.ChildObject item = FaceRecognize.search(this);
                apk.data.addAll(Arrays.asList(item.objects));
                apk.skipped = false;
                size = apk.getSize(selectedMethod.mCycles);
                break;
            }
            case appResidues: {
                ChildItem.ChildObject item = AppResidues.search(this);
                apk.data.addAll(Arrays.asList(item.objects));
                apk.skipped = false;
                size = apk.getSize(selectedMethod.mCycles);
                break;
            }
            case download: {
                ChildItem.ChildObject item = Downloads.search(this);
                apk.data.addAll(Arrays.asList(item.objects));
                apk.skipped = false;
                size = apk.getSize(selectedMethod.mCycles);
                break;
            }
            case contacts: {
                ChildItem.ChildObject item = Contacts.search(this);
                apk.data.addAll(Arrays.asList(item.objects));
                apk.skipped = false;
                size = apk.getSize(selectedMethod.mCycles);
                break;
            }
            case videos: {
                ChildItem.ChildObject item = Videos.search(this);
                apk.data.addAll(Arrays.asList(item.objects));
                apk.skipped = false;
                size = apk.getSize(selectedMethod.mCycles);
                break;
            }
            case music: {
                ChildItem.ChildObject item = Music.search(this);
                apk.data.addAll(Arrays.asList(item.objects));
                apk.skipped = false;
                size = apk.getSize(selectedMethod.mCycles);
                break;
            }
            case whatsapp: {
                ChildItem.ChildObject[] items = WhatsApp.search();
                if (items != null) {
                    for (ChildItem.ChildObject item : items) {
                        apk.data.addAll(Arrays.asList(item.objects));
                    }
                    apk.skipped = false;
                }
                size = apk.getSize(selectedMethod.mCycles);
                break;
            }
        }
        return size;
    }

    /**
     * Serves a fixed, caller-supplied list of fragments and titles; the two lists must line up by
     * index.
     */
    public static class TabsPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments = new ArrayList<>();
        private ArrayList<String> titles = new ArrayList<>();
        private FragmentManager fm;

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Clears recycler fragments and removes every fragment from the manager, one transaction
         * each.
         */
        public void remove() {
            for (Fragment fragment : fragments) {
                if (fragment instanceof FragmentRecycler) {
                    ((FragmentRecycler) fragment).clear();
                }
                fm.beginTransaction().remove(fragment).commit();
            }
        }

        public void setFragments(ArrayList<Fragment> fragments, ArrayList<String> titles) {
            this.fragments = fragments;
            this.titles = titles;
        }
    }

    /**
     * Shared confirm dialog for stopping a shred. If no shred is running, the listener runs at
     * once with a null view. Otherwise stop() runs on an AsyncTask background thread and the
     * listener is not called here.
     */
    public static void askStopShredding(final Context mContext, final ShredderData mShredderData, final View.OnClickListener onClickListener) {
        new CustomDialog(mContext)
                .setTitle(mContext.getString(R.string.cancel_shredding))
                .setMessage(mContext.getString(R.string.cancel_shred))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mShredderData == null || !mShredderData.isRunning()) {
                            onClickListener.onClick(null);
                        } else {
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    mShredderData.stop();
                                }
                            });
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Stores the item, group, storage and adapter for onActivityResult, then opens the system
     * folder picker with request code 23. A null storage does nothing. If no app can handle the
     * picker, the user sees a toast instead.
     */
    private void askStoragePermission(DataSingleAdapter adapter, ExplorerStorage explorerStorage, GroupItem mGroupItem, ChildItem mChildItem) {
        if (explorerStorage != null) {
            this.mChildItem = mChildItem;
            this.mGroupItem = mGroupItem;
            this.mExplorerStorage = explorerStorage;
            this.mDataSingleAdapter = adapter;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    startActivityForResult(intent, 23);
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(this, getString(R.string.no_in_app), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the folder picker started in askStoragePermission.
        if (requestCode == 23 && resultCode == RESULT_OK) {
            Uri mUri = data.getData();
            if (mUri != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Keeps read and write access to the chosen tree beyond this session, so the
                    // grant saved in tinyDB can be reused later.
                    getContentResolver().takePersistableUriPermission(mUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                DocumentFile sel = DocumentFile.fromTreeUri(this, mUri);

                if (mExplorerStorage == null) {
                    Toast.makeText(this, getString(R.string.no_in_app), Toast.LENGTH_LONG).show();
                } else if (!mExplorerStorage.original.getName().equals(sel.getName())) {
                    Toast.makeText(this, String.format(Locale.getDefault(), getString(R.string.wrong_selection), mExplorerStorage.original.getName()), Toast.LENGTH_LONG).show();
                } else if (sel.canWrite()) {
                    mExplorerStorage.granted = sel;
                    // Saves the storage path mapped to the granted tree URI, then repeats the
                    // check. This time the grant is writable, so the item is selected and its
                    // group size refreshed.
                    tinyDB.putString(mExplorerStorage.original.getUri().getPath(), sel.getUri().toString());
                    mChildItem.getChildData(0).objects[0] = mExplorerStorage;
                    onChildChecked(mDataSingleAdapter, mGroupItem, mChildItem, true, true);

                    mChildItem = null;
                    mGroupItem = null;
                    mExplorerStorage = null;
                    mDataSingleAdapter = null;
                    Toast.makeText(this, getString(R.string.success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(R.string.error_reading_storage), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the user returns from the manage-storage settings screen. If access was
        // granted, the waiting item is marked skipped, as onRequestPermissionsResult does for
        // runtime permissions.
        if (askManageStoragePermission) {
            askManageStoragePermission = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (FileHelper.hasManageStoragePermission()) {
                    mChildItem.setReason(ChildItem.Reason.skipped);
                    mDataSingleAdapter.updateItem(mChildItem);
                    mChildItem = null;
                    mDataSingleAdapter = null;
                }
            }
        }
    }

    private void initNotificationManager() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channel id is the package name plus " ShredProcess", the same id notifyUser builds. High
        // importance applies on Android 8 (O) and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(getPackageName() + " ShredProcess", "Shred Process", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Posts the "running" notification under id 100, the id that shredFinished and the crash
     * handler cancel. setOnlyAlertOnce stops reposts from alerting again.
     */
    public static void notifyUser(Context mContext, NotificationManager notificationManager) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, mContext.getPackageName() + " ShredProcess");
        mBuilder.setSmallIcon(R.mipmap.ic_shred_logo)
                .setContentTitle(mContext.getString(R.string.shred_process_running) + "...")
                .setOnlyAlertOnce(true);
        notificationManager.notify(100, mBuilder.build());
    }

    /**
     * Turns off keep-screen-on, stops the page timer and removes the notification. It then opens
     * the report screen and finishes every activity in this task: at once when canceled, after 500
     * ms otherwise.
     */
    private void shredFinished(boolean canceled) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        shredPage.stopChronometer(canceled);
        notificationManager.cancel(100);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SelectiveActivity.this, ReportFinished.class));
                try {
                    ActivityCompat.finishAffinity(SelectiveActivity.this);
                } catch (Exception ignored) {
                }
            }
        }, canceled ? 0 : 500);
    }

    /**
     * Moves to the shred page, shows the method and starts the timer, then launches the sizing
     * task after a 200 ms delay. The screen is kept on until shredFinished.
     */
    private void start() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mViewPager.setCurrentItem(2);
        shredPage.setMethod(selectedMethod, selectedMethod.mValue.getName(SelectiveActivity.this));
        shredPage.startChronometer();

        startTime = new Date();

        // A free-space entry at the front is moved to the end when other entries exist. Example:
        // [freespace, photos, apk] becomes [photos, apk, freespace].
        if (selectedData.size() > 1 && selectedData.get(0).mType == GroupItem.Type.freespace) {
            selectedData.add(selectedData.get(0));
            selectedData.remove(0);
        }
        prepareShred = new Shred(selectedMethod);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                prepareShred.execute(selectedData.toArray(new SelectedData[selectedData.size()]));
            }
        }, 200);
    }

    /**
     * Shows the selected entries with an acknowledgement checkbox. The positive button runs
     * onClickListener only when the box is ticked; otherwise the box turns red. Buttons do not
     * auto-dismiss, so the dialog stays open until the box is ticked or cancel is pressed.
     */
    public static void showSummary(Context mContext, EraseMethods.EraseMethod erasemethod, ArrayList<SelectedData> selectedData, DialogInterface.OnClickListener onClickListener) {
        @SuppressLint("InflateParams") View checkboxView = View.inflate(mContext, R.layout.checkbox_summary, null);

        final Context context = mContext;
        final AppCompatCheckBox checkBox = checkboxView.findViewById(R.id.checkbox);
        checkBox.setText(R.string.summary_aware);
        checkBox.setTextSize(12);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Any change to the box restores the normal colors after the red warning.
                setAppCompatCheckBoxColors(checkBox, ContextCompat.getColor(context, R.color.textColorSecondary), ContextCompat.getColor(context, R.color.colorAccent));
                checkBox.setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary));
            }
        });

        new CustomDialog(mContext)
                .setTitleListView(String.format(Locale.getDefault(), mContext.getString(R.string.summary_title), erasemethod.mValue.getName(mContext)))
                .setListViewPadding(0, Utility.dpToInt(mContext, 10), 0, Utility.dpToInt(mContext, 5))
                .setListViewDividerHeigth(0)
                .setListViewSelector(R.color.listViewBackground)
                .addView(checkboxView)
                .setPositiveButton(R.string.main_navigation_page_shred, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (checkBox.isChecked()) {
                            dialogInterface.dismiss();
                            onClickListener.onClick(dialogInterface, i);
                        } else {
                            setAppCompatCheckBoxColors(checkBox, ContextCompat.getColor(context, R.color.red), ContextCompat.getColor(context, R.color.red));
                            checkBox.setTextColor(ContextCompat.getColor(context, R.color.red));
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .setAdapter(new Summary.Adapter(mContext, getSummary(mContext, selectedData)), null)
                .setDismissableOnButtonClick(false)
                .show();
    }

    /**
     * Builds a two-state tint. The negated attribute matches the unchecked state, and colors pair
     * with the states by index.
     */
    private static void setAppCompatCheckBoxColors(AppCompatCheckBox checkbox, int enabled, int checked) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked
        };
        int[] color = new int[]{
                enabled,
                checked
        };

        checkbox.setSupportButtonTintList(new ColorStateList(states, color));
    }

    /**
     * One summary row per entry, in the same order. A missing title falls back to the type's enum
     * name and a missing description to an empty string. The count shows the number of gathered
     * items, or the "all" text when the list is empty.
     */
    public static Summary.Item[] getSummary(Context mContext, ArrayList<SelectedData> selectedData) {
        Summary.Item[] items = new Summary.Item[selectedData.size()];
        for (int i = 0; i < selectedData.size(); i++) {
            String title;
            try {
                title = mContext.getString(selectedData.get(i).mType.getTitle());
            } catch (Exception ignored) {
                title = selectedData.get(i).mType.toString();
            }
            String description;
            try {
                description = mContext.getString(selectedData.get(i).mType.getDescription());
            } catch (Exception ignored) {
                description = "";
            }
            items[i] = new Summary.Item(
                    title,
                    description,
                    selectedData.get(i).data.size() > 0 ?
                            String.valueOf(selectedData.get(i).data.size()) : mContext.getString(R.string.all)
            );
        }
        return items;
    }

    /**
     * Sizes every entry on a background thread before shredding and adds the sizes into max.
     * Shredding then starts from onPostExecute on the main thread.
     */
    public class Shred extends AsyncTask<SelectedData, String, SelectedData[]> {

        private EraseMethods.EraseMethod method;

        private Shred(EraseMethods.EraseMethod erasemethod) {
            method = erasemethod;
        }

        @Override
        protected SelectedData[] doInBackground(SelectedData... schedules) {
            mShredderData.setMethod(method);
            for (SelectedData schedule :
                    schedules) {
                // Stops sizing once the task is cancelled. By AsyncTask rules onPostExecute is
                // then not called, so shredding does not start.
                if (isCancelled()) break;
                // onProgressUpdate is called directly here, so it runs on the background thread;
                // that is why it posts the title with runOnUiThread.
                onProgressUpdate(getString(R.string.preparing) + ": " + getString(schedule.mType.getTitle()));
                if (schedule.skipped)
                    max += scanSkipped(schedule);
                else
                    max += schedule.getSize(method.mCycles);
            }
            return schedules;
        }

        @Override
        protected void onPostExecute(SelectedData[] schedules) {
            super.onPostExecute(schedules);
            // The page gets the summed size as its progress maximum before the shredder starts
            // working through the entries.
            shredPage.start(max);
            mShredderData.start(schedules);
            notifyUser(SelectiveActivity.this, notificationManager);
        }

        @Override
        protected void onProgressUpdate(final String... values) {
            super.onProgressUpdate(values);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shredPage.setCurrentTitle(values[0]);
                }
            });
        }
    }
}
