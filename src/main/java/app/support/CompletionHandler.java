package app.support;

import java.io.File;

import app.listeners2.ReportGenerateTask;
import dialogs.LoadingDialog;
import files.FileReadyCallback;

/**
 * Ends a report generation once the printer has written its file (null when it failed): hands the
 * file on, closes the progress dialog and frees the report screen for the next run.
 */
public final class CompletionHandler {
    public final int kind;
    public final ReportGenerateTask task;
    public final LoadingDialog dialog;
    public final FileReadyCallback callback;

    public CompletionHandler(ReportGenerateTask task, LoadingDialog dialog, FileReadyCallback callback, int kind) {
        this.kind = kind;
        this.task = task;
        this.dialog = dialog;
        this.callback = callback;
    }

    public void onComplete(File file) {
        callback.onFileReady(file);
        dialog.dismiss();
        task.activity.generateTask = null;
    }
}
