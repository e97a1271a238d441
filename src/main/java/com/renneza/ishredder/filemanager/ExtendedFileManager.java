/*
 * Shows the device's storage volumes, lets the user browse one of them through DocumentFile, and
 * searches either the open folder or every writable volume. The storage list is filled by a
 * Devices search. Tapping a volume either opens it in the Navigation breadcrumb view or first asks
 * for folder-tree access, with request code 23. Each folder change arrives in the Navigation
 * change listener, which builds a new ItemAdapter from sortDirectory and slides it in. The mode
 * field, set through switchToMode, decides which screen is visible. Selection state (mActionMode,
 * selectedPaths, selectedFiles) is shared by the bottom bar, ItemAdapter rows and the action-mode
 * callback.
 */
package com.renneza.ishredder.filemanager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renneza.ishredder.utility.CustomDialog;
import com.renneza.ishredder.R;
import com.renneza.ishredder.ImageLoader;
import com.renneza.ishredder.Storage;
import com.renneza.ishredder.shredder.ExplorerStorage;
import com.renneza.ishredder.shredder.Navigation;
import com.renneza.ishredder.ReportRow;
import com.renneza.ishredder.SearchListener;
import com.renneza.ishredder.shredder.search.adapter.ChildItem;
import com.renneza.ishredder.shredder.search.data.devices.Devices;
import com.renneza.ishredder.Anim;
import com.renneza.ishredder.TinyDB;
import com.renneza.ishredder.utility.Utility;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Registers itself as the storage adapter's listener, so taps on a volume row arrive in
 * onRootStorageClicked.
 */
public class ExtendedFileManager extends AppCompatActivity implements FileManagerAdapter.Storage.Listener {
    private TinyDB tinyDB;
    private Animation animationIn, animationOut, animationShowMain, animationHideMain;
    private ActionMode mActionMode;
    /**
     * The screen now shown; only switchToMode assigns it, so mode and screen visibility change
     * together.
     */
    private Mode mode;
    private ProgressBar mProgressBar;
    private SearchView mSearchView;
    private HorizontalScrollView horizontalScrollView;
    private RelativeLayout storageScreen;
    private RelativeLayout navigationScreen;
    private RelativeLayout mainView;
    private LinearLayout mainScreen;
    private RelativeLayout searchScreen;
    private FastScrollRecyclerView mNavigationRecyclerView;
    private FastScrollRecyclerView mSearchRecyclerView;
    private FastScrollRecyclerView mStoragesRecyclerView;
    /**
     * Adapter for the folder now open; each folder change replaces it, and the slide animations
     * attach whatever instance this field holds when they reach that step.
     */
    private ItemAdapter adapter;
    private FileManagerAdapter.Storage storageAdapter;
    private FileManagerAdapter.Details detailsAdapter;
    private TextView searchText;
    private Navigation navigation;
    /**
     * This same list instance is handed to the storage adapter, so clearing or filling it and then
     * notifying the recycler updates the list on screen; SearchStorage also reads it on a
     * background thread.
     */
    private ArrayList<RootStorage> rootStorages = new ArrayList<>();
    /**
     * Most recent folder-size task; the info button reuses its dialog while the open folder's path
     * still matches detailsAdapter.
     */
    private LoadDetails loadDetails;
    /**
     * Trimmed query used by ItemAdapter to highlight names; an empty value turns highlighting off.
     */
    private String searchString = "";
    /**
     * Running byte total of the selection, adjusted from AsyncTask worker runnables and reset to 0
     * when the action mode ends.
     */
    private long selectedFiles = 0;
    private ImageLoader imageLoader;
    /**
     * Read by ItemAdapter when it inflates holders and computes its padding, so a toggle takes
     * effect only on an adapter built afterwards.
     */
    private boolean gridMode = false;
    /**
     * Items checked in selection mode; rows test membership with contains(), and select-all
     * replaces the contents with the visible list.
     */
    private ArrayList<DocumentFile> selectedPaths = new ArrayList<>();
    private SearchStorage searchStorage;
    private SortAdapter sortAdapter;
    private LinearLayout mBottomGrid, mBottomInfo, mBottomEdit, mBottomSort, mBottomCancel, mBottomShred, mBottomSelectAll;
    /**
     * Volume whose tree-access request is pending; onActivityResult checks the picked tree against
     * it, and it is not kept in saved instance state.
     */
    private RootStorage selectedStorage;
    /**
     * onPrepareActionMode returns false, so the menu is never refreshed, and action items are not
     * handled here; selection actions come from the bottom bar.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // A long press adds the pressed item before the mode starts, so the title then counts
            // 1; the edit button starts with an empty selection and shows 0.
            mode.setTitle(selectedPaths.size() + " " + getString(R.string.elements));
            Anim.fadeIn(findViewById(R.id.mToolbarSelect), 200);
            if (!mSearchView.isIconified())
                mSearchView.clearFocus();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Other handlers test mActionMode for null to tell whether selection is running, and
            // rebinding the rows hides their checkboxes because onBindViewHolder reads this field.
            mActionMode = null;
            selectedFiles = 0;
            selectedPaths.clear();
            adapter.notifyDataSetChanged();
            Anim.fadeOut(findViewById(R.id.mToolbarSelect), 200);
        }
    };

    /**
     * Enables or disables a bottom-bar button together with its direct children, and dims child
     * images and texts to 40% alpha when disabled; deeper descendants are left unchanged.
     */
    private void bottomBarItem(boolean active, LinearLayout linearLayout) {
        linearLayout.setEnabled(active);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            view.setEnabled(active);
            if (view instanceof ImageView)
                ((ImageView) view).setAlpha(active ? 1f : 0.4f);
            else if (view instanceof TextView)
                ((TextView) view).setAlpha(active ? 1f : 0.4f);
        }
    }

    /**
     * Hides the file list for an empty folder or empty filter result. Edit needs both items and a
     * writable root, while grid and sort need only items. The placeholder fades in only if it is
     * not already visible, and fades out over 150 ms when visible or at once (0 ms) otherwise.
     */
    private void emptyDir(boolean isEmpty, boolean canEdit) {
        mNavigationRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        bottomBarItem(!isEmpty && canEdit, mBottomEdit);
        bottomBarItem(!isEmpty, mBottomGrid);
        bottomBarItem(!isEmpty, mBottomSort);
        if (isEmpty) {
            if (findViewById(R.id.mEmpty).getVisibility() != View.VISIBLE)
                Anim.fadeIn(findViewById(R.id.mEmpty), 200);
        } else Anim.fadeOut(findViewById(R.id.mEmpty), findViewById(R.id.mEmpty).getVisibility() == View.VISIBLE ? 150 : 0);
    }

    public Mode getCurrentMode() {
        return mode;
    }

    /**
     * Fills rootStorages from a Devices search. The start callback shows the progress bar and
     * clears the list. The finish callback turns each result's child data at (0, 0), cast to
     * ExplorerStorage, into a RootStorage built from its name, its URI path and the underlying
     * file, and copies a granted tree when one exists.
     */
    private void getStorages() {
        Devices devices = new Devices(this);
        devices.setOnSearchListener(new SearchListener.OnSearchListener() {
            @Override
            public void onSearchStarted() {
                showProgressBar();
                rootStorages.clear();
                mStoragesRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onSearchFinished(ChildItem[] result, String filter) {
                for (ChildItem childItem : result) {
                    ExplorerStorage explorerStorage = (ExplorerStorage) childItem.getChildData(0, 0);
                    RootStorage rootStorage = new RootStorage(explorerStorage.original.getName(), explorerStorage.original.getUri().getPath(), explorerStorage.original);
                    if (explorerStorage.hasGranted()) rootStorage.setGranted(explorerStorage.granted);
                    rootStorages.add(rootStorage);
                }
                mStoragesRecyclerView.getAdapter().notifyDataSetChanged();
                hideProgressBar();
            }

            @Override
            public void onSearchStopped() {

            }
        });
        devices.start(true, true, true);
    }

    /**
     * Wires the bottom bar. Info, grid and edit act only outside selection and outside the storage
     * list. Sort acts whenever no selection is running. Shred, cancel and select-all act only
     * during selection.
     */
    private void initBottomBar() {
        // Hides the selection toolbar instantly, with a 0 ms fade, before any selection exists.
        Anim.fadeOut(findViewById(R.id.mToolbarSelect), 0);
        mBottomInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActionMode == null && getCurrentMode() != Mode.Storage) {
                    // If details were already computed for the open folder's path, the existing
                    // dialog is shown again without recounting; otherwise the previous count is
                    // cancelled and a new LoadDetails starts, which opens its own dialog.
                    if (detailsAdapter != null && navigation.getCurrentDirectory(false).getUri().getPath().equals(detailsAdapter.getPath()))
                        loadDetails.show();
                    else {
                        if (loadDetails != null)
                            loadDetails.cancel(true);
                        loadDetails = new LoadDetails(ExtendedFileManager.this, navigation.getCurrentDirectory(false));
                        loadDetails.execute();
                    }
                }
            }
        });
        mBottomGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActionMode == null && getCurrentMode() != Mode.Storage) {
                    // Swaps between a one-column list and a four-column grid and updates the
                    // button's icon and label to offer the other view.
                    if (gridMode) {
                        gridMode = false;
                        mNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(ExtendedFileManager.this));
                        ((AppCompatImageView) findViewById(R.id.mGridImage)).setImageResource(R.drawable.vector_view_grid);
                        ((TextView) findViewById(R.id.mGridLabel)).setText(getString(R.string.filemanager_botomview_grid));
                    } else {
                        gridMode = true;
                        mNavigationRecyclerView.setLayoutManager(new GridLayoutManager(ExtendedFileManager.this, 4));
                        ((AppCompatImageView) findViewById(R.id.mGridImage)).setImageResource(R.drawable.vector_view_list);
                        ((TextView) findViewById(R.id.mGridLabel)).setText(getString(R.string.filemanager_botomview_list));
                    }
                    // The choice is saved and the adapter rebuilt only while the folder list is
                    // visible. A new ItemAdapter is needed because gridMode picks the row layout
                    // in onCreateViewHolder and the icon padding in the constructor.
                    if (navigationScreen.getVisibility() == View.VISIBLE) {
                        tinyDB.putBoolean("view_grid", gridMode);
                        adapter = new ItemAdapter(ExtendedFileManager.this, sortDirectory(navigation.getCurrentDirectory(false)), false);
                        mNavigationRecyclerView.setAdapter(adapter);
                    }
                }
            }
        });
        // The stored grid choice is applied directly: the storage list is on screen now, so a
        // click on the grid button would be ignored.
        if (tinyDB.getBoolean("view_grid", false)) {
            gridMode = true;
            mNavigationRecyclerView.setLayoutManager(new GridLayoutManager(ExtendedFileManager.this, 4));
            ((AppCompatImageView) findViewById(R.id.mGridImage)).setImageResource(R.drawable.vector_view_list);
            ((TextView) findViewById(R.id.mGridLabel)).setText(getString(R.string.filemanager_botomview_list));
        }
        mBottomEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActionMode == null && getCurrentMode() != Mode.Storage) {
                    // Selection starts empty here and only when canEdit holds, meaning the
                    // filtered list is non-empty and the current root reports canWrite.
                    if (adapter != null && adapter.canEdit()) {
                        mActionMode = startActionMode(mActionModeCallback);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mBottomSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActionMode == null) {
                    // The sort choice is stored as a two-digit int: the first digit is the key id
                    // and the second the order id. The default 31 means type, ascending, and 42
                    // would mean last modified, descending; the dialog's checkboxes are loaded
                    // from these digits before it opens.
                    sortAdapter.setFirst(Integer.valueOf(String.valueOf(tinyDB.getInt("ishredder_sort", 31)).substring(0, 1)));
                    sortAdapter.setSecond(Integer.valueOf(String.valueOf(tinyDB.getInt("ishredder_sort", 31)).substring(1, 2)));
                    View sortView = View.inflate(ExtendedFileManager.this, R.layout.adapter_sort, null);
                    RecyclerView mRecyclerView = sortView.findViewById(R.id.mRecyclerView);
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setItemAnimator(null);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(ExtendedFileManager.this));
                    mRecyclerView.setNestedScrollingEnabled(false);
                    mRecyclerView.setFocusable(false);
                    mRecyclerView.setAdapter(sortAdapter);

                    new CustomDialog(ExtendedFileManager.this)
                            .setTitleListView(R.string.sort_by)
                            .addView(sortView)
                            .setPositiveButton(R.string.sort, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // hasChanged() also resets the flag, so it is read once per
                                    // dialog. When it is true, ids are joined as digits, for
                                    // example key 2 and order 2 give 22, and
                                    // navigation.update(true) is called.
                                    if (sortAdapter.hasChanged()) {
                                        tinyDB.putInt("ishredder_sort", Integer.valueOf(String.valueOf(sortAdapter.getFirst()) + String.valueOf(sortAdapter.getSecond())));
                                        navigation.update(true);
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                }
            }
        });
        mBottomShred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActionMode != null) {
                    //TODO SHRED
                    Toast.makeText(ExtendedFileManager.this, "Shred", Toast.LENGTH_LONG).show();
                }
            }
        });
        mBottomCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() leads to onDestroyActionMode, which clears selectedPaths and
                // selectedFiles and hides the checkboxes.
                if (mActionMode != null) {
                    mActionMode.finish();
                }
            }
        });
        mBottomSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActionMode != null) {
                    // Acts as a toggle. When the selection already holds at least as many items as
                    // are visible, it is emptied. Otherwise it is replaced by the filtered list,
                    // and the byte total is taken from the parent folder of the first visible
                    // item; an empty list raises IndexOutOfBoundsException, which is caught.
                    if (selectedPaths.size() >= adapter.getItemCount()) {
                        selectedFiles = 0;
                        selectedPaths.clear();
                    } else {
                        selectedFiles = 0;
                        selectedPaths.clear();
                        selectedPaths.addAll(adapter.filtered);
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    selectedFiles += Storage.getFileSize(adapter.filtered.get(0).getParentFile());
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    mActionMode.setTitle(selectedPaths.size() + " " + getString(R.string.elements));
                    // Rebinds every visible row so its checkbox matches the new selection.
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }
        });
    }

    /**
     * Builds the activity state: preferences, image loader and sort items first, then view
     * lookups, the recycler setup, four screen and list slide animations, the storage adapter and
     * the folder-change listener. It ends on the storage list. initBottomBar runs after this and
     * depends on the tinyDB and views assigned here.
     */
    private void initOnCreate() {
        tinyDB = new TinyDB(this);
        imageLoader = new ImageLoader(this);
        initSort();
        mainView = findViewById(R.id.mainView);
        mBottomInfo = findViewById(R.id.mInfo);
        mBottomGrid = findViewById(R.id.mGrid);
        mBottomEdit = findViewById(R.id.mEdit);
        mBottomSort = findViewById(R.id.mSort);
        mBottomShred = findViewById(R.id.mShred);
        mBottomCancel = findViewById(R.id.mCancel);
        mBottomSelectAll = findViewById(R.id.mSelectAll);
        searchText = findViewById(R.id.searchText);
        navigation = findViewById(R.id.mNavigation);
        mainScreen = findViewById(R.id.mMainScreen);
        searchScreen = findViewById(R.id.mSearchScreen);
        storageScreen = findViewById(R.id.mStorageScreen);
        navigationScreen = findViewById(R.id.mNavigationScreen);
        mSearchRecyclerView = findViewById(R.id.mRecyclerViewSearch);
        mNavigationRecyclerView = findViewById(R.id.mRecyclerViewFileManager);
        mStoragesRecyclerView = findViewById(R.id.mRecyclerViewStorage);
        horizontalScrollView = findViewById(R.id.horizontalScrollView);
        mNavigationRecyclerView.setHasFixedSize(true);
        mNavigationRecyclerView.setItemAnimator(null);
        mNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mStoragesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        OverScrollDecoratorHelper.setUpOverScroll(mNavigationRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        OverScrollDecoratorHelper.setUpOverScroll(mStoragesRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        OverScrollDecoratorHelper.setUpOverScroll(mSearchRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        // Used when going back (forward false): it loads animation_right_out. When that ends,
        // animation_left_in is set on the list, and the new adapter is attached as soon as that
        // second animation starts, so the old contents stay visible while they slide away.
        animationIn = AnimationUtils.loadAnimation(ExtendedFileManager.this, R.anim.animation_right_out);
        animationIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                final Animation in = AnimationUtils.loadAnimation(ExtendedFileManager.this, R.anim.animation_left_in);
                in.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mNavigationRecyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mNavigationRecyclerView.setAnimation(in);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Used when going deeper: it loads animation_left_out. When that ends, the list gets
        // animation_right_in and the new adapter together.
        animationOut = AnimationUtils.loadAnimation(ExtendedFileManager.this, R.anim.animation_left_out);
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation out = AnimationUtils.loadAnimation(ExtendedFileManager.this, R.anim.animation_right_in);
                mNavigationRecyclerView.setAnimation(out);
                mNavigationRecyclerView.setAdapter(adapter);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Plays on the storage screen after a volume is opened. When it ends, the navigation
        // screen receives its slide-in animation and the mode switches to Navigation, which makes
        // that screen visible.
        animationShowMain = AnimationUtils.loadAnimation(ExtendedFileManager.this, R.anim.animation_left_out);
        animationShowMain.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation out = AnimationUtils.loadAnimation(ExtendedFileManager.this, R.anim.animation_right_in);
                navigationScreen.setAnimation(out);
                switchToMode(Mode.Navigation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Plays on the navigation screen when browsing leaves the last folder. When it ends, the
        // storage screen receives animation_left_in and the mode returns to Storage.
        animationHideMain = AnimationUtils.loadAnimation(ExtendedFileManager.this, R.anim.animation_right_out);
        animationHideMain.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                storageScreen.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation in = AnimationUtils.loadAnimation(ExtendedFileManager.this, R.anim.animation_left_in);
                storageScreen.setAnimation(in);
                switchToMode(Mode.Storage);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        storageAdapter = new FileManagerAdapter.Storage(this, rootStorages);
        storageAdapter.setListener(this);
        mStoragesRecyclerView.setAdapter(storageAdapter);
        navigation.setChangeListener(new Navigation.ChangeListener() {
            @Override
            public void itemChanged(DocumentFile item, boolean forward, boolean jump) {
                if (loadDetails != null && !jump) {
                    loadDetails.cancel(true);
                    detailsAdapter = null;
                }
                if (!mSearchView.isIconified()) {
                    searchString = "";
                    mSearchView.onActionViewCollapsed();
                    showHomeAsUpButton(true);
                }
                if (item != null) {
                    if (mActionMode != null && !jump)
                        mActionMode.finish();
                    adapter = new ItemAdapter(ExtendedFileManager.this, sortDirectory(item), forward);
                    // With a history of one entry while moving forward, the adapter is set without
                    // a list animation, because the storage-to-navigation slide is already
                    // playing. Deeper or backward moves slide the list.
                    if (navigation.getHistory().size() > 1 || !forward)
                        mNavigationRecyclerView.startAnimation(forward ? animationOut : animationIn);
                    else mNavigationRecyclerView.setAdapter(adapter);
                    // The breadcrumb is scrolled to its right end after 100 ms so the newest crumb
                    // is visible once it has been laid out.
                    horizontalScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                        }
                    }, 100);
                } else if (!navigation.hasItems()) {
                    // A null item with no navigation items left means browsing has left the
                    // volume, so any selection is ended and the screen slides back to the storage
                    // list.
                    if (mActionMode != null)
                        mActionMode.finish();
                    navigationScreen.startAnimation(animationHideMain);
                }
            }
        });
        findViewById(R.id.mHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes null to jumpToItem; the folder-change listener treats a null item with no
                // remaining items as a return to the storage list.
                navigation.jumpToItem(null);
            }
        });

        switchToMode(Mode.Storage);
    }

    /**
     * Runs from onCreateOptionsMenu, so mSearchView is null until the menu exists; the
     * folder-change listener and onBackPressed read it without a null check.
     */
    private void initSearchView(Menu menu) {
        mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        final EditText searchEditText = mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(android.R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white24));
        // Integer.MAX_VALUE lets the expanded search field take the toolbar's full width.
        mSearchView.setMaxWidth(Integer.MAX_VALUE);
        mSearchView.setQueryHint(getResources().getString(R.string.search_hint) + "...");

        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                resetSearch();
                return false;
            }
        });

        mSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the up arrow while search is open. The hint distinguishes searching all
                // volumes, on the storage list, from searching the open folder.
                showHomeAsUpButton(false);
                searchEditText.setHint(getString(getCurrentMode() == Mode.Storage ? R.string.search_hint : R.string.search_hint2) + "...");
            }
        });

        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus is lost with an empty query, the search collapses and resets; a
                // non-empty query keeps the field open so its results stay shown.
                if (!hasFocus) {
                    if (mSearchView.getQuery().toString().isEmpty()) {
                        mSearchView.onActionViewCollapsed();
                        resetSearch();
                    }
                }
            }
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // In Navigation mode a submit only filters the open folder. In any other mode it
                // cancels a previous storage search and starts a recursive one across volumes.
                if (getCurrentMode() == Mode.Navigation) {
                    if (adapter != null) {
                        searchString = query.trim();
                        adapter.getFilter().filter(query.trim().toLowerCase());
                    }
                } else {
                    if (searchStorage != null) searchStorage.cancel(true);
                    searchString = query.trim();
                    searchStorage = new SearchStorage();
                    searchStorage.execute(searchString);
                }
                mSearchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filters live on each keystroke only while the folder list is visible; the search
                // across volumes waits for submit because it walks whole trees.
                if (navigationScreen.getVisibility() == View.VISIBLE && adapter != null) {
                    searchString = query.trim();
                    adapter.getFilter().filter(query.trim().toLowerCase());
                }
                return false;
            }
        });
    }

    /**
     * Positions 0–3 are key rows (name 1, last modified 4, type 3, size 2), 4 is a spacer, 5 the
     * order section and 6–7 the order rows. SortAdapter uses position > 5 to tell order rows from
     * key rows, so the two must stay aligned.
     */
    private void initSort() {
        sortAdapter = new SortAdapter(this, new SortItem[]{
                SortItem.createRow(getString(R.string.name), 1),
                SortItem.createRow(getString(R.string.last_modified), 4),
                SortItem.createRow(getString(R.string.type), 3),
                SortItem.createRow(getString(R.string.size), 2),
                SortItem.createSpacer(),
                SortItem.createSection(getString(R.string.order)),
                SortItem.createRow(getString(R.string.ascending), 1),
                SortItem.createRow(getString(R.string.descending), 2)
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.mToolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        showHomeAsUpButton(true);
    }

    /**
     * Clears the query and highlight, restores the up arrow, refilters the open folder with ""
     * (which returns its full list) and cancels a running search. Search mode is entered only from
     * the storage list, so leaving it returns to Storage and drops the results adapter.
     */
    private void resetSearch() {
        searchString = "";
        showHomeAsUpButton(true);
        if (adapter != null)
            adapter.getFilter().filter(searchString);
        if (searchStorage != null)
            searchStorage.cancel(true);
        if (getCurrentMode() == Mode.Search) {
            switchToMode(Mode.Storage);
            mSearchRecyclerView.setAdapter(null);
        }
    }

    private void showHomeAsUpButton(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(enabled);
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /**
     * Folders are pushed onto the breadcrumb, and tapping a crumb jumps back to that folder, with
     * a 5 dp value converted to pixels; anything else is handed to Storage.openFile.
     */
    private void showNext(final DocumentFile item) {
        if (item.isDirectory())
            navigation.addItem(item, R.layout.adapter_filemanager_navigation, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigation.jumpToItem(item);
                }
            }, Utility.dpToInt(ExtendedFileManager.this, 5));
        else Storage.openFile(ExtendedFileManager.this, item);
    }

    /**
     * Lists a folder's children in the order last saved from the sort dialog. Key ids from
     * initSort are 1 name, 2 size, 3 type and 4 last modified; order 1 is ascending and 2 is
     * descending. Returns an empty list when the folder cannot be listed.
     */
    private ArrayList<DocumentFile> sortDirectory(DocumentFile folder) {
        // A null from listFiles leads to the empty list returned at the end.
        DocumentFile[] files = folder.listFiles();
        if (files != null) {
            ArrayList<DocumentFile> directories = new ArrayList<>();
            ArrayList<DocumentFile> plainFiles = new ArrayList<>();
            if (files.length != 0) {
                // The stored value's first digit is the key and its second the order. For example
                // 21 sorts folders A–Z and then files by size from smallest to largest.
                String sort = String.valueOf(tinyDB.getInt("ishredder_sort", 31));
                int filter = Integer.valueOf(sort.substring(0, 1));
                int order = Integer.valueOf(sort.substring(1, 2));
                for (DocumentFile file : files) {
                    if (file != null) {
                        try {
                            // A null name throws here, and the catch drops that entry.
                            file.getName().startsWith(".");
                            if (file.isDirectory())
                                directories.add(file);
                            else {
                                // Files whose lastModified is 0 are left out, while folders are
                                // kept regardless.
                                if (file.lastModified() > 0)
                                    plainFiles.add(file);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Name: folders and files are mixed and compared case-insensitively, and
                // descending reverses the whole list.
                if (filter == 1) {
                    directories.addAll(plainFiles);
                    try {
                        Collections.sort(directories, new Comparator<DocumentFile>() {
                            @Override
                            public int compare(DocumentFile o1, DocumentFile o2) {
                                return o1.getName().compareToIgnoreCase(o2.getName());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (order == 2)
                        Collections.reverse(directories);
                } else if (filter == 2) {
                    try {
                        Collections.sort(directories, new Comparator<DocumentFile>() {
                            @Override
                            public int compare(DocumentFile o1, DocumentFile o2) {
                                return o1.getName().compareToIgnoreCase(o2.getName());
                            }
                        });
                        Collections.sort(plainFiles, new Comparator<DocumentFile>() {
                            @Override
                            public int compare(DocumentFile o1, DocumentFile o2) {
                                return Long.valueOf(o1.length()).compareTo(o2.length());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    directories.addAll(plainFiles);
                    if (order == 2)
                        Collections.reverse(directories);
                } else if (filter == 4) {
                    directories.addAll(plainFiles);
                    try {
                        Collections.sort(directories, new Comparator<DocumentFile>() {
                            @Override
                            public int compare(DocumentFile o1, DocumentFile o2) {
                                return Long.valueOf(o1.lastModified()).compareTo(o2.lastModified());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (order == 2)
                        Collections.reverse(directories);
                } else {
                    try {
                        Collections.sort(directories, new Comparator<DocumentFile>() {
                            @Override
                            public int compare(DocumentFile o1, DocumentFile o2) {
                                return o1.getName().compareToIgnoreCase(o2.getName());
                            }
                        });
                        Collections.sort(plainFiles, new Comparator<DocumentFile>() {
                            @Override
                            public int compare(DocumentFile o1, DocumentFile o2) {
                                return o1.getName().compareToIgnoreCase(o2.getName());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (order == 2)
                        directories.addAll(0, plainFiles);
                    else directories.addAll(plainFiles);
                }
            }
            // For a listable but empty folder this is the still-empty folder list.
            return directories;
        } else return new ArrayList<>();
    }

    /**
     * The root is set to the granted tree, which canEdit checks for writability, while browsing
     * starts from the file returned by getUngranted().
     */
    private void startNavigation(RootStorage rootStorage) {
        navigation.setCurrentRoot(rootStorage.getGranted());
        showNext(rootStorage.getUngranted());
    }

    public void hideProgressBar() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Code 23 matches the picker started from the access dialog. On API 19 and above the read
        // and write grant is persisted, so the access survives restarts.
        if (requestCode == 23 && resultCode == RESULT_OK) {
            Uri treeUri = resultData.getData();
            if (treeUri != null) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                DocumentFile file = DocumentFile.fromTreeUri(this, treeUri);
                // The picked tree is accepted only if its name equals the chosen volume's name and
                // it is writable. The volume's path is then mapped to the tree URI in TinyDB, and
                // its row is refreshed.
                if (selectedStorage == null)
                    Toast.makeText(this, getString(R.string.no_in_app), Toast.LENGTH_LONG).show();
                else if (selectedStorage.getUngranted().getName().equals(file.getName())) {
                    if (file.canWrite()) {
                        tinyDB.putString(selectedStorage.getUngranted().getUri().getPath(), file.getUri().toString());
                        selectedStorage.setGranted(file);
                        storageAdapter.update(selectedStorage);
                        Toast.makeText(this, getString(R.string.success), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(this, getString(R.string.error_reading_storage), Toast.LENGTH_LONG).show();
                } else Toast.makeText(this, getString(R.string.wrong_selection), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search, then steps to the previous breadcrumb, and only then
        // leaves the activity.
        if (!mSearchView.isIconified()) {
            mSearchView.onActionViewCollapsed();
            resetSearch();
        } else if (navigation.hasItems()) {
            navigation.jumpToItem(navigation.previous());
        } else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extendedfilemanager);
        // Order matters: the toolbar must exist before the menu and search view, and initBottomBar
        // uses the views and tinyDB set up by initOnCreate.
        initToolbar();
        initOnCreate();
        initBottomBar();
        // Posted to the storage recycler's queue, so the device search starts after onCreate
        // returns and the screens are in place.
        mStoragesRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                getStorages();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_explorer_none, menu);
        initSearchView(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageLoader != null)
            imageLoader.clearCache();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the activity. Every item is reported as handled, the search action included.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onRootStorageClicked(final RootStorage rootStorage, int position) {
        // A writable volume opens at once. Otherwise a dialog offers to request tree access or to
        // browse read-only, which leaves canEdit false.
        if (rootStorage.canWrite()) {
            startNavigation(rootStorage);
            storageScreen.startAnimation(animationShowMain);
        } else {
            new CustomDialog(this)
                    .setTitle(R.string.access_restricted)
                    .setMessage(R.string.delete_storage_permission_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Remembered here because onActivityResult validates the picked tree
                            // against this volume. The picker is launched only on API 21 and
                            // above; on older versions this button does nothing.
                            selectedStorage = rootStorage;

                            // Show the standard Android UI to select a storage location
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                Intent request;
                                try {
                                    request = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                    startActivityForResult(request, 23);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(ExtendedFileManager.this, getString(R.string.no_in_app), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    })
                    .setNegativeButton(R.string.only_view, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            storageScreen.startAnimation(animationShowMain);
                            startNavigation(rootStorage);
                        }
                    })
                    .show();
        }
    }

    public void showProgressBar() {
        // The progress bar is created on first use, added to the main layout and centred (-1 is
        // RelativeLayout's true value); later calls only show it again.
        if (mProgressBar == null) {
            mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
            mainView.addView(mProgressBar);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mProgressBar.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            mProgressBar.setLayoutParams(params);
        } else mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The storage screen shows only in Storage mode, and the main screen in every other mode.
     * Inside the main screen, either the folder list or the search results are shown.
     */
    public void switchToMode(Mode m) {
        this.mode = m;
        this.storageScreen.setVisibility(m == Mode.Storage ? View.VISIBLE : View.GONE);
        this.mainScreen.setVisibility(m == Mode.Storage ? View.GONE : View.VISIBLE);
        this.navigationScreen.setVisibility(m == Mode.Navigation ? View.VISIBLE : View.GONE);
        this.searchScreen.setVisibility(m == Mode.Search ? View.VISIBLE : View.GONE);

        switch (m) {
            case Storage:
                findViewById(R.id.searchHeader).setVisibility(View.VISIBLE);
                findViewById(R.id.mToolbarNormal).setVisibility(View.VISIBLE);
                findViewById(R.id.mNavigationView).setVisibility(View.VISIBLE);
                break;
            case Navigation:
                findViewById(R.id.searchHeader).setVisibility(View.VISIBLE);
                findViewById(R.id.mToolbarNormal).setVisibility(View.VISIBLE);
                findViewById(R.id.mNavigationView).setVisibility(View.VISIBLE);

                searchText.setText(getString(R.string.files_and_folders));
                break;
            case Search:
                // The headers stay hidden while a storage search runs; SearchStorage.onPostExecute
                // shows them again along with the result count.
                findViewById(R.id.searchHeader).setVisibility(View.GONE);
                findViewById(R.id.mToolbarNormal).setVisibility(View.GONE);
                findViewById(R.id.mNavigationView).setVisibility(View.GONE);
                break;
        }
    }

    public enum Mode {
        Storage,
        Search,
        Navigation
    }

    /**
     * Drives the sort dialog. first holds the selected key id and second the order id; the
     * defaults 3 and 1 match the stored default 31, and the sort button overwrites both before
     * each dialog. Checkboxes act like radio buttons because each click rebinds every row against
     * these two fields.
     */
    public static class SortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater mInflater;
        private SortItem[] sortItems;
        private int first = 3, second = 1;
        private boolean hasChanged = false;

        private SortAdapter(Context context, SortItem[] items) {
            this.mInflater = LayoutInflater.from(context);
            this.sortItems = items;
        }

        @Override
        public int getItemViewType(int position) {
            super.getItemViewType(position);
            SortItem item = sortItems[position];
            return item.getType().toInt();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 0 is a section, 2 a spacer, everything else a row
            if (viewType == 0) {
                View view = mInflater.inflate(R.layout.sort_section, parent, false);
                return new SectionViewHolder(view);
            } else if (viewType == 2) {
                View view = mInflater.inflate(R.layout.sort_spacer, parent, false);
                return new SpaceViewHolder(view);
            } else {
                View view = mInflater.inflate(R.layout.sort_row, parent, false);
                return new RowViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SortItem item = sortItems[position];
            switch (item.getType()) {
                case Section:
                    ((SectionViewHolder) holder).title.setText(item.getTitle());
                    break;
                case Spacer:
                    break;
                case Row:
                    final RowViewHolder row = (RowViewHolder) holder;
                    row.title.setText(item.getTitle());
                    // Rows after the section at position 5 belong to the order group. This matters
                    // because ids repeat across groups, for example 1 is both name and ascending.
                    if (position > 5)
                        row.checkBox.setChecked(second == item.getId());
                    else row.checkBox.setChecked(first == item.getId());
                    row.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The holder's position is read at click time rather than captured, so
                            // the group is decided by where the row currently sits.
                            if (holder.getAdapterPosition() > 5) {
                                // The flag reflects only the most recent click: it is true when
                                // that click selected an id different from its group's previous
                                // value.
                                hasChanged = second != item.getId();
                                second = item.getId();
                            } else {
                                hasChanged = first != item.getId();
                                first = item.getId();
                            }
                            notifyItemRangeChanged(0, getItemCount());
                        }
                    });
                    row.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping anywhere on the row clicks its checkbox, so both follow the
                            // same path.
                            row.checkBox.performClick();
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return sortItems.length;
        }

        public int getFirst() {
            return first;
        }

        public int getSecond() {
            return second;
        }

        /**
         * Returns the flag and clears it, so a second call without a new click returns false.
         */
        public boolean hasChanged() {
            boolean hasChanged2 = hasChanged;
            hasChanged = false;
            return hasChanged2;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        private class SectionViewHolder extends RecyclerView.ViewHolder {
            private TextView title;

            private SectionViewHolder(View itemView) {
                super(itemView);
                this.title = itemView.findViewById(R.id.title);
            }
        }

        private class SpaceViewHolder extends RecyclerView.ViewHolder {
            private SpaceViewHolder(View itemView) {
                super(itemView);
            }
        }

        private class RowViewHolder extends RecyclerView.ViewHolder {
            private TextView title;
            private CheckBox checkBox;

            private RowViewHolder(View itemView) {
                super(itemView);
                this.title = itemView.findViewById(R.id.title);
                this.checkBox = itemView.findViewById(R.id.mCheckBox);
            }
        }
    }

    /**
     * One entry of the sort dialog: a row with a title and id, a section with a title only, or a
     * spacer with neither; id stays 0 for non-rows.
     */
    private static class SortItem {
        private ReportRow.Type type;
        private String title;
        private int id;

        private static SortItem createRow(String title, int id) {
            SortItem sortItems = new SortItem();
            sortItems.type = ReportRow.Type.Row;
            sortItems.title = title;
            sortItems.id = id;
            return sortItems;
        }

        private static SortItem createSection(String title) {
            SortItem sortItems = new SortItem();
            sortItems.type = ReportRow.Type.Section;
            sortItems.title = title;
            return sortItems;
        }

        private static SortItem createSpacer() {
            SortItem sortItems = new SortItem();
            sortItems.type = ReportRow.Type.Spacer;
            return sortItems;
        }

        public ReportRow.Type getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public int getId() {
            return id;
        }

        public boolean isSection() {
            return type == ReportRow.Type.Section;
        }

        public boolean isSpacer() {
            return type == ReportRow.Type.Spacer;
        }

        public boolean isRow() {
            return type == ReportRow.Type.Row;
        }
    }

    /**
     * Non-static, because rows read the activity's gridMode, searchString, mActionMode,
     * selectedPaths and navigation. It serves the folder list and the search results alike, and
     * its constructor updates the empty placeholder and bottom bar immediately.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> implements Filterable {
        private List<DocumentFile> documentFiles, filtered;
        private Context context;
        private SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
        private int padding;

        public ItemAdapter(Context context, List<DocumentFile> documentFiles, boolean forward) {
            this.context = context;
            this.documentFiles = documentFiles;
            this.filtered = documentFiles;
            // Padding is fixed when the adapter is built: 5 dp in grid mode and 15 dp in list
            // mode.
            padding = Utility.dpToInt(context, gridMode ? 5 : 15);
            emptyDir(documentFiles.isEmpty(), canEdit());
        }

        private boolean canEdit() {
            // Editing needs visible items and a current root that can be written; a root opened
            // read-only is null or not writable here.
            return !filtered.isEmpty() && navigation.getCurrentRoot() != null && navigation.getCurrentRoot().canWrite();
        }

        @Override
        public Filter getFilter() {
            // Android runs performFiltering on a worker thread and publishResults on the UI
            // thread. Matching is a case-insensitive substring test, and an empty query returns
            // the original list object, not a copy.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString().toLowerCase();
                    List<DocumentFile> filteredList;
                    if (charString.isEmpty()) {
                        filteredList = documentFiles;
                    } else {
                        filteredList = new ArrayList<>();
                        for (DocumentFile documentFile : documentFiles) {
                            if (documentFile.getName().toLowerCase().contains(charString))
                                filteredList.add(documentFile);
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filteredList;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    filtered = (List<DocumentFile>) filterResults.values;
                    // The empty state and bottom bar follow the filtered count, so a query with no
                    // matches shows the empty placeholder and disables edit, grid and sort.
                    emptyDir(filtered.isEmpty(), canEdit());
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public int getItemCount() {
            return filtered.size();
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position) {
            final DocumentFile documentFile = filtered.get(position);
            String fileName = documentFile.getName();
            SpannableString spannableString = new SpannableString(fileName);
            // Only the first occurrence is coloured. For example "Report.pdf" with the query
            // "port" colours characters 2 to 6.
            if (!searchString.isEmpty() && fileName.toLowerCase().contains(searchString.toLowerCase())) {
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)), fileName.toLowerCase().indexOf(searchString.toLowerCase()), fileName.toLowerCase().indexOf(searchString.toLowerCase()) + searchString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.mTitle.setText(spannableString);
            // Names starting with a dot get a dimmed icon, and folders are tinted with the primary
            // colour.
            holder.mIcon.setAlpha(documentFile.getName().startsWith(".") ? 0.4f : 1f);
            holder.mIcon.setColorFilter(ContextCompat.getColor(context, documentFile.isDirectory() ? R.color.colorPrimary : android.R.color.transparent));
            if (!gridMode)
                holder.mSubTitle.setText(format.format(new Date(documentFile.lastModified())));
            // The checkbox column appears only during selection. List rows then lose their 10 dp
            // right padding to make room for it.
            holder.mLayoutCheckbox.setVisibility(mActionMode != null ? View.VISIBLE : View.GONE);
            holder.mCheckBox.setChecked(selectedPaths.contains(documentFile));
            holder.mCheckBox.setEnabled(mActionMode != null);
            holder.mCheckBox.setClickable(mActionMode != null);
            if (!gridMode)
                holder.mText.setPadding(0, 0, mActionMode != null ? 0 : Utility.dpToInt(context, 10), 0);
            if (documentFile.isDirectory()) {
                // Folders show their child count, computed by listing the folder while the row
                // binds; an unlistable folder shows 0.
                DocumentFile[] total = documentFile.listFiles();
                if (!gridMode)
                    holder.mSize.setText((total != null ? String.valueOf(total.length) : "0") + " " + context.getString(R.string.elements));
                holder.mIcon.setImageResource(R.mipmap.ic_directories);
                holder.mIcon.setPadding(padding, padding, padding, padding);
            } else {
                if (!gridMode)
                    holder.mSize.setText(Storage.humanReadableByteCount(documentFile.length()));
                holder.mIcon.setImageResource(R.mipmap.ic_file);
                // Thumbnails get scaled padding: twice the base in grid mode and 1.2 times in list
                // mode. For example, a list padding of 30 px becomes round(36.0) = 36 px.
                imageLoader.DisplayImage(documentFile, holder.mIcon, R.mipmap.ic_file, (int) Math.round(padding * (gridMode ? 2 : 1.2)), R.color.colorPrimary);
            }

            // Checkbox and row share this listener. During selection it toggles membership and
            // adjusts selectedFiles on a worker thread; otherwise it opens the item.
            final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mActionMode != null) {
                        if (selectedPaths.contains(documentFile)) {
                            selectedPaths.remove(documentFile);
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    selectedFiles -= Storage.getFileSize(documentFile);
                                }
                            });
                            holder.mCheckBox.setChecked(false);
                        } else {
                            selectedPaths.add(documentFile);
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    selectedFiles += Storage.getFileSize(documentFile);
                                }
                            });
                            holder.mCheckBox.setChecked(true);
                        }
                        mActionMode.setTitle(selectedPaths.size() + " " + getString(R.string.elements));
                    } else {
                        showNext(documentFile);
                    }
                }
            };
            holder.mLayoutCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The area around the checkbox forwards a tap only while the checkbox is
                    // clickable, which is only during selection.
                    if (holder.mCheckBox.isClickable())
                        holder.mCheckBox.performClick();
                }
            });
            holder.mCheckBox.setOnClickListener(onClickListener);
            holder.itemView.setOnClickListener(onClickListener);

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press outside selection starts it with this item, if editing is
                    // allowed. During selection it behaves like a tap, and the event is consumed
                    // in both cases.
                    if (mActionMode == null && canEdit()) {
                        selectedPaths.add(documentFile);
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                selectedFiles += Storage.getFileSize(documentFile);
                            }
                        });
                        mActionMode = startActionMode(mActionModeCallback);
                        notifyDataSetChanged();
                    } else if (mActionMode != null)
                        holder.itemView.performClick();
                    return true;
                }
            });
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (gridMode)
                return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_filemanager_item_grid, parent, false));
            else
                return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_filemanager_item_list, parent, false));
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout mText;
            private ImageView mIcon;
            private TextView mSize;
            private TextView mTitle;
            private TextView mSubTitle;
            private AppCompatCheckBox mCheckBox;
            private RelativeLayout mLayoutCheckbox;

            private ItemViewHolder(View itemView) {
                super(itemView);
                mText = itemView.findViewById(R.id.mText);
                mIcon = itemView.findViewById(R.id.mIcon);
                mSize = itemView.findViewById(R.id.mSize);
                mTitle = itemView.findViewById(R.id.mTitle);
                mSubTitle = itemView.findViewById(R.id.mSubTitle);
                mCheckBox = itemView.findViewById(R.id.mCheckBox);
                mLayoutCheckbox = itemView.findViewById(R.id.mLayoutCheckBox);
            }
        }
    }

    /**
     * Computes a folder's total size off the UI thread. onPreExecute creates the details adapter
     * and opens the dialog before counting starts, and onPostExecute passes the total to that
     * adapter.
     */
    private class LoadDetails extends AsyncTask<DocumentFile, FileManagerAdapter.Details, Long> {
        private DocumentFile documentFile;
        private Context context;
        private RecyclerView mRecyclerView;

        private LoadDetails(Context context, DocumentFile documentFile) {
            this.context = context;
            this.documentFile = documentFile;
        }

        /**
         * Recursively adds lengths, skipping the starting folder's own length. For a folder
         * holding file a of 10 bytes and subfolder b holding c of 5 bytes, the result is 10 +
         * b.length() + 5. Cancellation returns the partial sum reached so far.
         */
        private long getFileSize(boolean start, DocumentFile documentFile) {
            if (isCancelled()) return 0;
            long size = 0;
            if (!start)
                size += documentFile.length();
            if (documentFile.isDirectory()) {
                DocumentFile[] files = documentFile.listFiles();
                if (files != null) {
                    for (DocumentFile file : files) {
                        if (isCancelled()) return size;
                        size += getFileSize(false, file);
                    }
                }
            }
            return size;
        }

        @Override
        protected Long doInBackground(DocumentFile... documentFiles) {
            return getFileSize(true, documentFile);
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            detailsAdapter.setSize(aLong);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            detailsAdapter = new FileManagerAdapter.Details(context, documentFile);
            show();
        }

        /**
         * Builds a new dialog around the current detailsAdapter, which lets the info button reopen
         * it without recounting.
         */
        public void show() {
            View view = View.inflate(context, R.layout.adapter_details, null);
            mRecyclerView = view.findViewById(R.id.mRecyclerView);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setFocusable(false);
            mRecyclerView.setAdapter(detailsAdapter);

            new CustomDialog(context)
                    .setTitleListView(context.getString(R.string.filemanager_botomview_details))
                    .addView(view)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    /**
     * Searches every volume whose canWrite is true, starting from getUngranted(), for names
     * containing the lowercased term. onPreExecute switches to search mode and shows progress, and
     * onPostExecute shows the count and the results.
     */
    private class SearchStorage extends AsyncTask<String, Void, ArrayList<DocumentFile>> {
        @Override
        protected ArrayList<DocumentFile> doInBackground(String... strings) {
            ArrayList<DocumentFile> result = new ArrayList<>();
            for (RootStorage rootStorage : rootStorages) {
                if (rootStorage.canWrite())
                    result.addAll(searchRecursive(true, strings[0].toLowerCase(), rootStorage.getUngranted()));
            }
            return result;
        }

        /**
         * A cancelled search hides the progress bar and clears searchStorage, so resetSearch and
         * the next submit find no running task.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            hideProgressBar();
            searchStorage = null;
        }

        @Override
        protected void onPostExecute(ArrayList<DocumentFile> documentFiles) {
            super.onPostExecute(documentFiles);
            searchText.setText(String.format(Locale.getDefault(), getString(R.string.items_found), documentFiles.size()));
            findViewById(R.id.searchHeader).setVisibility(View.VISIBLE);
            findViewById(R.id.mToolbarNormal).setVisibility(View.VISIBLE);
            hideProgressBar();
            // The ItemAdapter constructor also runs emptyDir, updating the folder list's
            // visibility and the bottom bar from the result count.
            mSearchRecyclerView.setAdapter(new ItemAdapter(ExtendedFileManager.this, documentFiles, false));
            searchStorage = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSearchRecyclerView.setAdapter(null);
            switchToMode(Mode.Search);
            showProgressBar();
        }

        /**
         * start is true only for the volume root, so the root itself is never reported. Each level
         * returns a new list that its caller merges. Cancellation is checked before and during the
         * walk, and a null file yields an empty list.
         */
        private ArrayList<DocumentFile> searchRecursive(boolean start, String term, DocumentFile file) {
            ArrayList<DocumentFile> result = new ArrayList<>();
            if (isCancelled() || file == null) return result;
            String fileName = file.getName();
            if (fileName != null && fileName.toLowerCase().contains(term) && !isCancelled() && !start)
                result.add(file);
            if (!isCancelled() && file.isDirectory()) {
                DocumentFile[] files = file.listFiles();
                if (files != null) {
                    for (DocumentFile child : files) {
                        if (isCancelled()) return result;
                        result.addAll(searchRecursive(false, term, child));
                    }
                }
            }
            return result;
        }
    }
}
