/*
 * Receives a finished report file and saves or shares it, depending on kind. Kind 0 copies the
 * file into an iShredder folder under external storage and toasts either the saved path or an
 * error code. Any other kind shares the file through a FileProvider URI and a chooser. In both
 * branches a null file is reported to the user instead of being used.
 */
package app.listeners2;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityReport;

import java.io.File;

import app.billing.AppUtils;
import app.support.ToastUtils;
import files.FileReadyCallback;

public final class ReportFileCallback implements FileReadyCallback {
    public final int kind;
    public final ActivityReport activity;

    public ReportFileCallback(ActivityReport activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onFileReady(final File file) {
        switch (kind) {
            case 0:
                int requestCode = ActivityReport.REQUEST_CODE;
                try {
                    if (file != null) {
                        // The copy keeps the source file's name inside the iShredder subfolder,
                        // which is created first because it may not exist yet.
                        File output = new File(Environment.getExternalStorageDirectory(), "/iShredder/" + file.getName());
                        output.getParentFile().mkdirs();
                        AppUtils.copyFile(file, output);
                        ToastUtils.showToast(activity, String.format(activity.getString(R.string.report_saved), output.getAbsolutePath()));
                    } else {
                        // r0x3 is shown for a null file and r0x2 for any exception during the
                        // copy, so the toast tells the two failures apart.
                        ToastUtils.showToast(activity, String.format(activity.getString(R.string.error_code_occurred), "r0x3"));
                    }
                } catch (Throwable e) {
                    ToastUtils.showToast(activity, String.format(activity.getString(R.string.error_code_occurred), "r0x2"));
                }
                break;

            default:
                int requestCode2 = ActivityReport.REQUEST_CODE;
                if (file != null && file.exists()) {
                    // The authority is the package name plus .provider. It has to match the app's
                    // declared FileProvider, or getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".provider", file);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // Names ending in .pdf are sent as PDF, and every other name is labelled as
                    // HTML.
                    intent.setType(file.getName().endsWith(".pdf") ? "application/pdf" : "text/html");
                    // ClipData is set in addition to EXTRA_STREAM so the read-permission flag
                    // below applies to the URI in the chooser's target app.
                    intent.setClipData(ClipData.newRawUri("", uri));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.settings_support_share_via)));
                } else {
                    ToastUtils.showToast(activity, activity.getString(R.string.error_occurred));
                }
                break;
        }
    }
}
