/*
 * Runs a two-page screen: page 0 is a file browser (FileManagerPage) and page 1 shows shredding
 * progress (ShredPage), and only code moves between them. The browser reports back through a
 * listener for action mode, search, menu visibility, storage-access requests and the start of
 * shredding. Starting a shred checks the free daily quota, switches to page 1 and runs the inner
 * Shred task, which remaps unwritable files through a granted document tree and sums the work
 * before handing the files to ShredderData. ShredderData callbacks drive the progress page, and
 * its finish callback saves a report and opens ReportFinished. The listeners share mShredderData,
 * prepareShred, selectedMethod, startTime and max.
 */
package com.renneza.ishredder.screen;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.BaseActivity;
import com.renneza.ishredder.InAppSettings;
import com.renneza.ishredder.Limit;
import com.renneza.ishredder.MyViewPager;
import com.renneza.ishredder.Permission;
import com.renneza.ishredder.Report;
import com.renneza.ishredder.ReportDetailModel;
import com.renneza.ishredder.ReportFinished;
import com.renneza.ishredder.Storage;
import com.renneza.ishredder.TinyDB;
import com.renneza.ishredder.screen.filemanager.FileManagerPage;
import com.renneza.ishredder.screen.viewpager.ShredPage;
import com.renneza.ishredder.shredder.ExplorerStorage;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;
import com.renneza.ishredder.shredder.shred.ShredderData;
import com.renneza.ishredder.shredder.shred.ShredderDataListener;
import com.renneza.ishredder.shredder.shred.adapters.SelectedData;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;
import com.renneza.ishredder.utility.CustomDialog;
import com.renneza.ishredder.utility.language.Language;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FileManagerActivity extends BaseActivity {

    /**
     * Paging is disabled in initViewPager, so only startShredding's setCurrentItem moves from the
     * browser to the progress page.
     */
    private MyViewPager mViewPager;
    private ShredPage shredPage;
    private FileManagerPage fileManagerPage;

    private TinyDB tinyDB;
    private Menu mMenu;
    private SearchView mSearchView;

    private ActionMode mActionMode;
    private EraseMethods.EraseMethod selectedMethod;
    private ShredderData mShredderData;
    /**
     * Set when shredding starts and cleared in onShredderStarted, so back and cancel only cancel
     * it while it is still preparing files.
     */
    private Shred prepareShred;
    /**
     * Storage the user was last asked to grant access to; onActivityResult checks the picked tree
     * against its name and path.
     */
    private DocumentFile selectedStorage;

    /**
     * Taken when shredding starts and stored in the report on finish.
     */
    private Date startTime;
    /**
     * Total work units, added to by Shred.doInBackground and passed to shredPage.start.
     */
    private int max = 0;

    private NotificationManager notificationManager;
    /**
     * Installed on the thread that runs onCreate; onDestroy removes it only while it is still that
     * thread's handler.
     */
    private Thread.UncaughtExceptionHandler crashHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tinyDB = new TinyDB(this);
        // The saved language, "en" by default, is loaded before the layout is set.
        Language.load(this, tinyDB.getString("language", "en"));

        setContentView(R.layout.activity_filemanagernew);

        initToolbar();
        initOnCreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_explorer_none_old, menu);

        initSearchView(menu);

        // mMenu must be stored before hideOption, which does nothing while mMenu is null.
        mMenu = menu;
        hideOption(R.id.action_sort);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // The dialog edits the page's own sortAdapter, and the list is rebuilt only if the adapter
        // reports a change when Sort is pressed.
        if (id == R.id.action_sort) {
            View view = View.inflate(this, R.layout.adapter_sort, null);

            RecyclerView mRecyclerView = view.findViewById(R.id.mRecyclerView);
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(FileManagerActivity.this));
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setFocusable(false);
            mRecyclerView.setAdapter(fileManagerPage.sortAdapter);

            new CustomDialog(this)
                    .setTitleListView(R.string.sort_by)
                    .addView(view)
                    .setPositiveButton(R.string.sort, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (fileManagerPage.sortAdapter.hasChanged()) {
                                fileManagerPage.navigation.update();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
        // Returns true for every item, handled or not.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // The two sort choices are saved as one two-digit number, key then order. Any
            // exception is swallowed so pausing never fails here.
            tinyDB.putInt("ishredder_sort", Integer.parseInt(fileManagerPage.sortAdapter.getFirst() + fileManagerPage.sortAdapter.getSecond()));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked only while the browser page is showing; on the shred page a missing permission
        // does not close the screen.
        if (mViewPager.getCurrentPage() == 0) {
            if (!Permission.has(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                Toast.makeText(this, getString(R.string.missing_permissions), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A running shred is stopped before the activity goes; the thread handler is reset only if
        // ours is still installed, so another one is not removed.
        if (mShredderData != null && mShredderData.isRunning()) mShredderData.stop();
        if (Thread.currentThread().getUncaughtExceptionHandler() == crashHandler) Thread.currentThread().setUncaughtExceptionHandler(null);

        super.onDestroy();

        // The page cache is cleared after super.onDestroy.
        fileManagerPage.clearCache();
        finish();
    }

    @Override
    public void onBackPressed() {
        // On the browser page an open search first steps back through root search history, then
        // closes the search; with search closed, back steps up one folder or leaves the screen,
        // and any exception falls back to the default back action.
        if (mViewPager.getCurrentPage() == 0) {
            if (!mSearchView.isIconified()) {
                if (fileManagerPage.isSearchingRoot() && fileManagerPage.navigation.hasItems()) {
                    fileManagerPage.navigation.jumpToItem(fileManagerPage.navigation.previous());
                } else {
                    mSearchView.onActionViewCollapsed();
                    setToolbar(true);
                    fileManagerPage.resetSearch();
                }
            } else {
                try {
                    if (fileManagerPage.navigation.hasItems()) {
                        fileManagerPage.navigation.jumpToItem(fileManagerPage.navigation.previous());
                    } else {
                        super.onBackPressed();
                    }
                } catch (Exception e) {
                    super.onBackPressed();
                }
            }
        } else if (mViewPager.getCurrentPage() == 1) {
            // On the shred page, back asks before stopping; on confirm a preparation still running
            // is cancelled and the run ends as skipped.
            SelectiveActivity.askStopShredding(this, mShredderData, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (prepareShred != null && prepareShred.getStatus() == AsyncTask.Status.RUNNING) {
                        prepareShred.cancel(true);
                    }
                    shredFinished(true);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 23 is the request code passed with ACTION_OPEN_DOCUMENT_TREE in askStoragePermission.
        if (requestCode != 23)
            return;

        if (resultCode == RESULT_OK) {
            Uri treeUri = data.getData();

            if (treeUri != null) {
                // The grant is made persistable so the saved tree URI stays usable after a
                // restart.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                    getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                }
                // Get Uri from Storage Access Framework.

                DocumentFile root = DocumentFile.fromTreeUri(this, treeUri);

                // Null means no storage was asked for before the picker returned.
                if (selectedStorage == null) {
                    Toast.makeText(this, getString(R.string.no_in_app), Toast.LENGTH_LONG).show();
                } else if (selectedStorage.getName().equals(root.getName())) {
                    if (root.canWrite()) {
                        // Saved under the storage's path so the grant can be found again, and
                        // registered in explorerStorages for this session.
                        tinyDB.putString(selectedStorage.getUri().getPath(), root.getUri().toString());
                        fileManagerPage.explorerStorages.put(selectedStorage.getUri().getPath(), new ExplorerStorage(selectedStorage, root));
                        Toast.makeText(this, getString(R.string.success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getString(R.string.error_reading_storage), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, String.format(Locale.getDefault(), getString(R.string.wrong_selection), selectedStorage.getName()), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * findItem's result is used without a null check, so id must exist in the inflated menu.
     */
    private void hideOption(int id) {
        if (mMenu != null)
            mMenu.findItem(id).setVisible(false);
    }

    private void showOption(int id) {
        if (mMenu != null)
            mMenu.findItem(id).setVisible(true);
    }

    private void initNotificationManager() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id is the package name plus " ShredProcess"; its notification is cancelled
            // with id 100 when shredding ends or the app crashes.
            NotificationChannel notificationChannel = new NotificationChannel(getPackageName() + " ShredProcess", "Shred Process", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private void initOnCreate() {
        mViewPager = findViewById(R.id.mViewPager);
        initViewPager();

        initNotificationManager();

        mShredderData = new ShredderData(this);
        // Several callbacks wrap their work in runOnUiThread, so they may be called off the UI
        // thread.
        mShredderData.setOnShredderNewListener(new ShredderDataListener.OnShredderNewListener() {

            // One listener is created per activity, so this counts every error of the run and goes
            // into the report.
            private int errors = 0;

            @Override
            public void errorOccurred(GroupItem.Type type, Object object) {
                errors++;
            }

            @Override
            public void onShredderFinished(long duration, boolean skip, List<ReportDetailModel> reportDetailModel) {
                // Report history is on unless turned off; !skip marks the run as completed, and a
                // random string is the report id.
                if (tinyDB.getBoolean("report_history", true)) {
                    Report.add(FileManagerActivity.this, new Report(FileManagerActivity.this, selectedMethod, startTime, duration, !skip, Report.randomString(), errors, reportDetailModel));
                }

                // shredFinished changes window flags and views, so it is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shredFinished(skip);
                    }
                });
            }

            @Override
            public void onShredderStarted() {
                // Once the shredder has started, back and cancel no longer try to cancel the
                // preparation task.
                prepareShred = null;
            }

            @Override
            public void onShredderStartedObject(String title, String information, int max) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shredPage.setCurrentShredding(information, title, max);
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
        });

        // On an uncaught exception a new thread cancels the notification and stops a running
        // shred, then passes the same thread and throwable to the default handler.
        crashHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread thread, final Throwable ex) {
                new Thread() {
                    @Override
                    public void run() {
                        notificationManager.cancel(100);

                        if (mShredderData.isRunning()) {
                            mShredderData.stop();
                        }

                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, ex);
                    }
                }.start();
            }
        };
        // Only the current thread gets this handler; other threads keep their own.
        Thread.currentThread().setUncaughtExceptionHandler(crashHandler);
    }

    private void initSearchView(Menu menu) {
        MenuItem mSearchItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) mSearchItem.getActionView();
        // The AppCompat search text field is looked up directly to set white text and a dimmer
        // hint.
        SearchView.SearchAutoComplete mSearchEditText = mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
        mSearchEditText.setTextColor(getResources().getColor(android.R.color.white));
        mSearchEditText.setHintTextColor(getResources().getColor(R.color.white24));

        // Integer.MAX_VALUE lets the expanded search take the full toolbar width.
        mSearchView.setMaxWidth(Integer.MAX_VALUE);
        mSearchView.setQueryHint(getResources().getString(R.string.search_hint) + "...");

        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                setToolbar(true);
                fileManagerPage.resetSearch();
                return false;
            }
        });

        mSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setToolbar(false);
                // The hint differs between the root view and a folder view.
                mSearchEditText.setHint(getString(fileManagerPage.isRoot() ? R.string.search_hint : R.string.search_hint2) + "...");
            }
        });

        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus with an empty query closes the search the same way as the close
                // button.
                if (!hasFocus && mSearchView.getQuery().toString().isEmpty()) {
                    mSearchView.onActionViewCollapsed();
                    setToolbar(true);
                    fileManagerPage.resetSearch();
                }
            }
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Below root the search follows every keystroke; at root it runs only on submit,
                // so typing "abc" at root searches once, on Enter.
                if (!fileManagerPage.isRoot())
                    fileManagerPage.search(query.trim());
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                fileManagerPage.search(query.trim());
                mSearchView.clearFocus();
                return false;
            }
        });
    }

    private void initToolbar() {
        // Title is blanked so the toolbar shows no text.
        Toolbar mToolbar = findViewById(R.id.mToolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        setToolbar(true);
    }

    private void initViewPager() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        fileManagerPage = new FileManagerPage();
        fileManagerPage.setOnFileManagerListener(new FileManagerPage.OnFileManagerListener() {

            @Override
            public void startActionMode(ActionMode.Callback mActionModeCallback) {
                // Opening selection mode also clears search focus if the search field is open.
                startMyActionMode(mActionModeCallback);

                if (mSearchView != null && !mSearchView.isIconified()) {
                    if (mSearchView.hasFocus()) {
                        mSearchView.clearFocus();
                    }
                }
            }

            @Override
            public void stopActionMode(boolean finish) {
                // With finish false the reference is just dropped, without calling finish.
                if (finish) //Trigger onActionModeDestroyed
                    mActionMode.finish();

                mActionMode = null;
            }

            @Override
            public void updateActionModeText(String text) {
                // Only valid while an action mode is active; mActionMode is used without a null
                // check.
                mActionMode.setSubtitle(text);
            }

            @Override
            public void dismissSearch() {
                if (mSearchView != null && !mSearchView.isIconified()) {
                    mSearchView.onActionViewCollapsed();
                    setToolbar(true);
                    fileManagerPage.resetSearch();
                }
            }

            @Override
            public void hideMenuId(int id, boolean hide) {
                if (hide) {
                    hideOption(id);
                } else {
                    showOption(id);
                }

                if (mSearchView != null && !mSearchView.isIconified()) {
                    if (mSearchView.hasFocus()) {
                        mSearchView.clearFocus();
                    }
                }
            }

            @Override
            public void askStoragePermission(DocumentFile storage) {
                // A null storage is ignored; the storage is remembered before the picker opens so
                // onActivityResult can compare against it.
                if (storage == null)
                    return;

                selectedStorage = storage;

                // Below Lollipop nothing is launched; if no app handles the tree picker, the
                // no_in_app toast is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 23);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FileManagerActivity.this, getString(R.string.no_in_app), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void startShredding(ExplorerStorage storage, EraseMethods.EraseMethod method, ArrayList<SelectedData> selectedData, long spaceShredded) {
                // Without pro, canDelete both checks and, when allowed, books spaceShredded
                // against today's quota; a refusal shows today's used amount and the total this
                // selection would make.
                if (!InAppSettings.hasPro(FileManagerActivity.this)) {
                    Limit.Pair result = canDelete(FileManagerActivity.this, spaceShredded);
                    if (!result.canDelete) {
                        new AlertDialog.Builder(FileManagerActivity.this)
                                .setTitle(R.string.cant_erase)
                                .setMessage(String.format(Locale.getDefault(), getString(R.string.more_than_premium),
                                        Storage.humanReadableByteCount(result.current),
                                        Storage.humanReadableByteCount(result.current + spaceShredded)))
                                .setNegativeButton(R.string.select_less_files, null).show();
                        return;
                    }
                }

                // The screen stays on while shredding; shredFinished clears the flag.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                dismissSearch();
                // Assumes selection mode is active, since shredding is started from it.
                mActionMode.finish();
                // Moves to the progress page; onPageSelected then hides the toolbar's home button.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                shredPage.setMethod(method, method.mValue.getName(FileManagerActivity.this));
                shredPage.startChronometer();

                startTime = new Date();

                prepareShred = new Shred(storage, method);
                // Execution is posted 200 ms later on the UI thread, which reads prepareShred when
                // it runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prepareShred.execute(selectedData.toArray(new SelectedData[selectedData.size()]));
                    }
                }, 200);
            }
        });
        fragments.add(fileManagerPage);
        titles.add("");

        shredPage = new ShredPage();
        // Cancel from the progress page behaves like back on that page.
        shredPage.setOnShredPageListener(new ShredPage.OnShredPageListener() {

            @Override
            public void cancelShredding() {
                SelectiveActivity.askStopShredding(FileManagerActivity.this, mShredderData, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (prepareShred != null && prepareShred.getStatus() == AsyncTask.Status.RUNNING) {
                            prepareShred.cancel(true);
                        }
                        shredFinished(true);
                    }
                });
            }
        });
        fragments.add(shredPage);
        titles.add("");

        // Both fragments get empty titles in the shared pager adapter.
        SelectiveActivity.TabsPagerAdapter adapter = new SelectiveActivity.TabsPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments, titles);
        mViewPager.setAdapter(adapter);
        mViewPager.setPagingEnabled(false);
        // An offscreen limit equal to the page count keeps both fragments alive, so shredPage's
        // views exist when shredding starts.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The home button is never shown again after this, since finishing shredding
                // leaves the screen.
                if (position == 1)
                    setToolbar(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setToolbar(boolean visible) {
        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            toolbar.setDisplayShowHomeEnabled(visible);
            toolbar.setDisplayHomeAsUpEnabled(visible);
        }
    }

    /**
     * Clears the keep-screen-on flag, stops the chronometer and cancels the notification, then
     * opens ReportFinished and finishes every activity of the task, at once when skipped or after
     * 500 ms otherwise.
     */
    private void shredFinished(boolean skip) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        shredPage.stopChronometer(skip);
        notificationManager.cancel(100);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(FileManagerActivity.this, ReportFinished.class));
                ActivityCompat.finishAffinity(FileManagerActivity.this);
            }
        }, skip ? 0 : 500);
    }

    private void startMyActionMode(ActionMode.Callback mActionModeCallback) {
        mActionMode = startActionMode(mActionModeCallback);
    }

    /**
     * onPreExecute records the method on the UI thread, doInBackground remaps and sizes the
     * selections on a background thread, and onPostExecute on the UI thread starts the progress
     * page and ShredderData.
     */
    public class Shred extends AsyncTask<SelectedData, Integer, SelectedData[]> {

        private EraseMethods.EraseMethod method;

        /**
         * -1 means no progress yet; the first reported count becomes the denominator.
         */
        private int maxPrepare = -1;
        private ExplorerStorage explorerStorage;

        private Shred(ExplorerStorage explorerStorage, EraseMethods.EraseMethod method) {
            this.method = method;
            this.explorerStorage = explorerStorage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            selectedMethod = method;
            hideOption(R.id.action_sort);
        }

        @Override
        protected SelectedData[] doInBackground(SelectedData... selectedData) {
            // The method is set on ShredderData before any files are handled.
            mShredderData.setMethod(method);

            // The first item of the first selection decides whether remapping is needed, and only
            // that selection's data is replaced; at least one selection with one item is required.
            DocumentFile documentFile = (DocumentFile) selectedData[0].data.get(0);
            if (!documentFile.canWrite()) {
                if (explorerStorage != null) {
                    // Resolve the selected files through the granted tree so they become writable
                    DocumentFile write = explorerStorage.granted;
                    ArrayList<Object> objects = new ArrayList<>();
                    // Segments of the parent URI past the original storage's segment count are the
                    // folder names below the storage root: with 2 root segments and 5 parent
                    // segments, the last 3 are looked up one by one from the granted tree.
                    List<String> pathSegments = documentFile.getParentFile().getUri().getPathSegments();
                    List<String> store = pathSegments.subList(explorerStorage.original.getUri().getPathSegments().size(), pathSegments.size());
                    for (String storage : store) {
                        if (isCancelled()) {
                            break;
                        }
                        write = write.findFile(storage);
                    }
                    DocumentFile[] documentFiles = write.listFiles();
                    if (!isCancelled() && documentFiles != null) {
                        List<String> fileNames = new ArrayList<>();
                        for (Object item : selectedData[0].data) {
                            if (isCancelled()) {
                                break;
                            }
                            fileNames.add(((DocumentFile) item).getName());
                        }

                        // Each writable entry whose name was selected is taken once and its name
                        // removed, so a repeated name is not added twice, and the loop stops once
                        // every name is matched.
                        for (DocumentFile object : documentFiles) {
                            if (isCancelled()) {
                                break;
                            }
                            if (fileNames.contains(object.getName()) && object.canWrite()) {
                                objects.add(object);
                                fileNames.remove(object.getName());
                                // onProgressUpdate is called directly here, not through
                                // publishProgress, so it runs on this background thread; the value
                                // is the number of names still to find.
                                onProgressUpdate(Integer.valueOf(fileNames.size()));
                            }
                            if (fileNames.size() <= 0) {
                                break;
                            }
                        }
                    }
                    // Names not found in the granted folder, or not reached before cancelling, are
                    // dropped from the selection.
                    selectedData[0].data = objects;
                }
            }

            for (SelectedData object : selectedData) {
                if (isCancelled()) {
                    break;
                }
                // Each selection's size for the method's cycle count is added to max.
                max += object.getSize(method.mCycles);
            }
            return selectedData;
        }

        @Override
        protected void onPostExecute(SelectedData[] selectedData) {
            super.onPostExecute(selectedData);

            shredPage.start(max);
            mShredderData.start(selectedData);

            // Posts the user notification once the shredder has been started.
            SelectiveActivity.notifyUser(FileManagerActivity.this, notificationManager);
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            super.onProgressUpdate(values);

            // The first value is the count left after the first match: with 5 names it becomes 4,
            // so the title runs 0/4, 1/4 up to 4/4.
            if (maxPrepare == -1)
                maxPrepare = values[0];

            // Posted to the UI thread because this method runs on the background thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shredPage.setCurrentTitle(getString(R.string.preparing) + ": " + String.valueOf(maxPrepare - values[0]) + "/" + String.valueOf(maxPrepare));
                }
            });
        }
    }

    // Daily shred limit of 50 MB (52428800 bytes)
    public static Limit.Pair canDelete(Context context, long spaceShredded) {
        // result.current is what was already used today, 0 on a new day; when allowed, the request
        // is booked here, before any shredding happens.
        TinyDB tinyDB = new TinyDB(context);
        Limit.Pair result = new Limit.Pair();

        try {
            Limit limit = (Limit) tinyDB.getObject("limit_object", Limit.class);

            // The stored date must equal today's date as formatted by Limit.dateFormat for the
            // stored total to count.
            if (limit.getDate().equals(Limit.dateFormat().format(new Date()))) {
                if (limit.getAmount() > 52428800L) {
                    result.current = limit.getAmount();
                    result.canDelete = false;
                    return result;
                } else if ((limit.getAmount() + spaceShredded) > 52428800L) {
                    result.current = limit.getAmount();
                    result.canDelete = false;
                    return result;
                } else {
                    result.current = limit.getAmount();
                    result.canDelete = true;
                    limit.increase(spaceShredded);
                    tinyDB.putObject("limit_object", limit);
                    return result;
                }
            } else {
                // A stored limit from another day is replaced by a new one with today's date and
                // this request's size.
                if (spaceShredded > 52428800L) {
                    result.current = 0;
                    result.canDelete = false;
                    return result;
                } else {
                    result.current = 0;
                    result.canDelete = true;
                    tinyDB.putObject("limit_object", new Limit(new Date(), spaceShredded));
                    return result;
                }
            }
        } catch (NullPointerException e) {
            // A missing stored limit, which throws NullPointerException here, is handled like a
            // new day.
            if (spaceShredded > 52428800L) {
                result.current = 0;
                result.canDelete = false;
                return result;
            } else {
                result.current = 0;
                result.canDelete = true;
                tinyDB.putObject("limit_object", new Limit(new Date(), spaceShredded));
                return result;
            }
        }
    }
}
