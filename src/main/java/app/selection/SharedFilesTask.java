/*
 * Turns the URIs of a send or send-multiple intent into one "shared files" SearchController inside
 * the fragment's FilesAndFoldersCategory. doInBackground reads the stream URIs, resolves each to
 * an existing file, skips duplicates and, below licence level 1, files outside primary storage,
 * and selects every accepted file. In mode 2 it merges the result with the first page of the list
 * already shown, keeping earlier selections. It returns a FileCheckStatus, which onPostExecute
 * uses after installing a new MultiAdapter, refreshing the activity and dismissing the loading
 * dialog to show a toast or an upgrade dialog.
 */
package app.selection;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.activity.ShareStreams;
import androidx.fragment.app.SelectionHost;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.o_2;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;

import java.util.ArrayList;
import java.util.Objects;

import app.worker.BackgroundTask;
import app.category.ItemState;
import dialogs.LoadingDialog;
import documents.TextProvider;
import app.fileselector.PathList;
import search.Page;
import search.PageSet;
import search.SearchController;
import app.storage.FileCheckStatus;
import app.storage.FilesAndFoldersCategory;
import app.support.CustomDialogBuilder;
import app.support.ToastUtils;
import app.tasks.TextHolder;
import app.ui.DialogClickAction;
import app.brivotra.ui.MultiAdapter;

public final class SharedFilesTask extends BackgroundTask {
    public final ShareFilesFragment fragment;
    public final int mode;
    public final LoadingDialog progressDialog;
    public final FilesAndFoldersCategory result;
    public final View view;

    public SharedFilesTask(ShareFilesFragment shareFilesFragment, int mode, FilesAndFoldersCategory filesAndFoldersCategory, View view, LoadingDialog loadingDialog) {
        this.fragment = shareFilesFragment;
        this.mode = mode;
        this.result = filesAndFoldersCategory;
        this.view = view;
        this.progressDialog = loadingDialog;
    }

    @Override
    public final Object doInBackground() {
        ShareFilesFragment fragment = this.fragment;
        SearchController existingPages = null;
        // Only mode 2 merges with the list already shown; processIntent from onCreateView passes
        // 1.
        if (this.mode == 2) {
            MultiAdapter multiAdapter = fragment.groupAdapter;
            if (multiAdapter != null) {
                try {
                    // Takes the first controller of the first group; any failure, or an empty page
                    // list, leaves nothing to merge.
                    existingPages = ((ItemState[]) multiAdapter.extra)[0].controllers[0];
                    if (existingPages.pageSet.pages.isEmpty()) existingPages = null;
                } catch (Throwable ignored) {
                }
            }
        }

        FilesAndFoldersCategory filesAndFoldersCategory = this.result;
        Context applicationContext = filesAndFoldersCategory.context;
        // The category is marked started before any URI is processed.
        filesAndFoldersCategory.started = true;
        ArrayList<Uri> list = new ArrayList<>();

        try {
            // Any action other than these two, or a failure such as a null action or intent,
            // leaves the list empty because the outer catch swallows it.
            if (fragment.intent.getAction().equals(Intent.ACTION_SEND)) {
                // From API 33 the ShareStreams helper reads the stream; older versions use the
                // untyped getParcelableExtra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    list.add((Uri) ShareStreams.stream(fragment.intent));
                } else {
                    list.add((Uri) fragment.intent.getParcelableExtra(Intent.EXTRA_STREAM));
                }
            } else if (fragment.intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ArrayList uris = ShareStreams.streams(fragment.intent);
                    // A missing URI list throws here and is swallowed, leaving the list empty.
                    Objects.requireNonNull(uris);
                    list.addAll(uris);
                } else {
                    ArrayList uris = fragment.intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    Objects.requireNonNull(uris);
                    list.addAll(uris);
                }
            }
        } catch (Throwable ignored) {
        }

        ArrayList<TextHolder> pathList = new ArrayList<>();
        ArrayList<TextHolder> toSelect = new ArrayList<>();
        boolean missingPro = false;
        boolean allProcessed = true;

        for (Uri uri : list) {
            boolean failed;
            // A null URI or one without a path counts as failed.
            if (uri == null || uri.getPath() == null) {
                failed = true;
            } else {
                // Resolve the file path behind the content URI
                String dataPath = null;
                try {
                    Cursor cursor = applicationContext.getApplicationContext().getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                    try {
                        int columnIndex = cursor.getColumnIndex("_data");
                        while (true) {
                            if (!cursor.moveToNext()) {
                                break;
                            }
                            String value = cursor.getString(columnIndex);
                            if (value != null) {
                                dataPath = value;
                                break;
                            }
                        }
                    } catch (Throwable error) {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Throwable closeError) {
                                // An error while closing is attached to the original error, so the
                                // original is the one rethrown.
                                error.addSuppressed(closeError);
                            }
                        }
                        throw error;
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (dataPath == null) {
                    try {
                        String path = uri.getPath();
                        if (path != null && path.contains("/mnt/")) {
                            path.substring(path.indexOf("/mnt/"));
                        }
                    } catch (Throwable error) {
                        error.printStackTrace();
                    }
                }

                // A URI whose provider reports no path counts as failed.
                TextProvider textProvider = new TextProvider(null);
                textProvider.context = applicationContext;
                textProvider.uri = uri;
                if (textProvider.getPath() == null) {
                    failed = true;
                } else {
                    System.out.println(textProvider.getPath());
                    System.out.println(textProvider.getLength());
                    System.out.println(textProvider.getLastModified());
                    System.out.println(textProvider.canRead());
                    String filePath = textProvider.getPath();
                    TextHolder textHolder = new TextHolder(textProvider, filePath);
                    // A missing file counts as failed; an existing one counts as processed even if
                    // it is then skipped as a duplicate or for licensing.
                    if (textProvider.exists()) {
                        // Duplicates within the same share are dropped.
                        if (!pathList.contains(textHolder)) {
                            // Files already in the shown page are not added again; they are only
                            // queued for selection when not yet selected.
                            if (existingPages != null && ((Page) existingPages.pageSet.pages.get(0)).data.contains(textHolder)) {
                                if (!((Page) existingPages.pageSet.pages.get(0)).selectedItems.contains(textHolder)) {
                                    toSelect.add(textHolder);
                                }
                            } else if (!filePath.startsWith("/storage/emulated/0/")) {
                                if (filesAndFoldersCategory.folderSource.level >= 1) {
                                    pathList.add(textHolder);
                                } else {
                                    missingPro = true;
                                }
                            } else {
                                pathList.add(textHolder);
                            }
                        }
                        failed = false;
                    } else {
                        failed = true;
                    }
                }
            }
            if (failed) {
                allProcessed = false;
            }
        }

        PageSet pageSet;
        // The new controller gets its own PageSet, kept in pageSet for the filling steps below.
        SearchController searchController = new SearchController(applicationContext, R.drawable.vector_file, "sharedFiles", applicationContext.getString(R.string.item_shared_files), applicationContext.getString(R.string.item_selected_files_desc), pageSet = PageSet.ofSecondary(), new o_2(6, (byte) 0));
        searchController.checkPermissions();

        ArrayList<Page> pages;
        // When permitted, a single page titled with the shared-files string holds the accepted
        // paths; otherwise the controller gets no pages.
        if (searchController.checkPermissions()) {
            pages = new PathList();
            pages.add(new Page(applicationContext.getString(R.string.item_shared_files), pathList));
        } else {
            pages = new ArrayList<>();
        }

        pageSet.cachedSize = -1L;
        pageSet.selectedSize = 0L;
        pageSet.pages = pages;
        pageSet.getFormattedSize();
        // Every newly accepted file starts selected.
        pageSet.selectAll();
        // Appends the shown page's files and selections to the new page and adds their sizes; e.g.
        // 2 new files of 3 MB merged with 5 files of 10 MB, 4 selected, give 7 files of 13 MB with
        // 6 selected, before the queued files are selected.
        if (existingPages != null && !pages.isEmpty()) {
            PageSet existingSet = existingPages.pageSet;
            Page pageFromSecondary = (Page) existingSet.pages.get(0);
            Page pageFromPrimary = (Page) pageSet.pages.get(0);
            pageFromPrimary.data.addAll(pageFromSecondary.data);
            pageFromPrimary.totalSize += pageFromSecondary.totalSize;
            pageSet.cachedSize = -1L;
            pageSet.getFormattedSize();
            pageFromPrimary.selectedItems.addAll(pageFromSecondary.selectedItems);
            pageFromPrimary.selectedSize += pageFromSecondary.selectedSize;
            pageSet.selectedSize += existingSet.selectedSize;

            for (int i = 0; i < toSelect.size(); i++) {
                pageSet.selectItem(0, toSelect.get(i));
            }

            int selectedCount = pageSet.getSelectedCount();
            // All items selected gives TRUE, some gives null, none gives FALSE; e.g. 6 of 7
            // selected gives null.
            if (selectedCount > 0) {
                searchController.hasResults = selectedCount >= pageSet.getItemCount() ? Boolean.TRUE : null;
            } else {
                searchController.hasResults = Boolean.FALSE;
            }
        }

        // permitted and failureReason are cleared before the final checkPermissions call, so
        // earlier values stored in them are not kept.
        searchController.permitted = null;
        searchController.failureReason = 0;
        searchController.checkPermissions();
        // Replaces the empty controller array set in processIntent with this single controller.
        this.result.controllers = new SearchController[]{searchController};

        // MISSING_PRO outranks MISSING_FILES; NONE only when every URI was processed and none was
        // skipped for licensing.
        return missingPro ? FileCheckStatus.MISSING_PRO : allProcessed ? FileCheckStatus.NONE : FileCheckStatus.MISSING_FILES;
    }

    @Override
    public final void onPostExecute(Object obj) {
        FileCheckStatus fileCheckStatus = (FileCheckStatus) obj;
        // The fragment's groups become the single result category, shown through a new adapter on
        // the view's list.
        this.fragment.erasingMethodGroups = new ItemState[]{this.result};
        this.fragment.groupAdapter = new MultiAdapter(this.fragment.getHostContext(), new SelectionHost(8, this.fragment), this.fragment.erasingMethodGroups);
        RecyclerView recyclerView = this.view.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.fragment.getHostContext()));
        recyclerView.setAdapter(this.fragment.groupAdapter);
        // A NullPointerException from a missing host activity is ignored.
        try {
            ((ActivityErasing) this.fragment.getErasingHost()).refreshSelection();
        } catch (NullPointerException ignored) {
        }

        // The loading dialog is dismissed before any message is shown.
        this.progressDialog.dismiss();

        // MISSING_FILES shows a long toast; MISSING_PRO shows a note dialog with OK and an upgrade
        // button.
        if (fileCheckStatus != FileCheckStatus.NONE) {
            if (fileCheckStatus == FileCheckStatus.MISSING_FILES) {
                Toast toast = ToastUtils.createToast(this.fragment.getHostContext(), this.fragment.getStringRes(R.string.error_shared_files_processing));
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            } else if (fileCheckStatus == FileCheckStatus.MISSING_PRO) {
                CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(this.fragment.getHostContext());
                customDialogBuilder.setTitle(this.fragment.getStringRes(R.string.note));
                customDialogBuilder.setMessage(this.fragment.getStringRes(R.string.error_shared_files_processing_pro));
                customDialogBuilder.setNegativeButtonRes(R.string.ok, null);
                customDialogBuilder.setPositiveButtonRes(R.string.upgrade, new DialogClickAction(2, this));
                customDialogBuilder.show();
            }
        }
    }
}
