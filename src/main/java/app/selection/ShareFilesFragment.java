/*
 * Loads files shared into the app and shows them as one selectable category. The constructor
 * builds a single-thread executor; onCreateView calls processIntent(1, root), which flags any
 * earlier task as cancelled and refuses to run while shredding is active. Otherwise it creates an
 * empty FilesAndFoldersCategory carrying the current licence tier, shows a loading dialog and runs
 * a SharedFilesTask that fills the category. The intent field must be set before the task runs,
 * because the task reads it.
 */
package app.selection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.projectstar.ishredder.android.standard.R;

import app.worker.BackgroundTask;
import background.TaskBuilder;
import background.TaskManager;
import dialogs.LoadingDialog;
import app.license.LicenseActivity;
import search.SearchController;
import app.storage.FilesAndFoldersCategory;
import app.support.ToastUtils;

public class ShareFilesFragment extends BaseErasingFragment {
    public final TaskBuilder executor;
    public Intent intent;
    public SharedFilesTask task;
    public View rootView;

    public ShareFilesFragment() {
        TaskBuilder builder = TaskManager.create();
        // A pool of one runs shared-file tasks one after another.
        builder.setPoolSize(1);
        builder.name = "search-shared-data";
        this.executor = builder;
    }

    public final void processIntent(int mode, View view) {
        BackgroundTask previousTask = this.task;
        if (previousTask != null) {
            // Only a flag is set; the earlier task is not interrupted here.
            previousTask.cancelled = true;
        }
        Context context = getHostContext();
        // Shared files cannot be loaded while a shredding run is active
        if (com.bumptech.glide.AppHelpers.isShredRunning(context)) {
            ToastUtils.showToast(getHostContext(), getStringRes(R.string.error_share_files_while_shred));
            return;
        }
        Context categoryContext = getHostContext();
        FilesAndFoldersCategory result = new FilesAndFoldersCategory(categoryContext);
        result.folderSource = LicenseActivity.getTier(categoryContext);
        // Starts with no controllers; the task replaces them with its single result.
        result.controllers = new SearchController[0];
        LoadingDialog progress = new LoadingDialog(getHostContext());
        progress.setMessage(getStringRes(R.string.loading_shared_files));
        progress.show();
        // The task is stored before it is queued, so a later call can flag it as cancelled.
        SharedFilesTask newTask = this.task = new SharedFilesTask(this, mode, result, view, progress);
        this.executor.execute(newTask);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.screen_erasing_share, container, false);
        rootView = root;
        processIntent(1, root);
        return root;
    }
}
