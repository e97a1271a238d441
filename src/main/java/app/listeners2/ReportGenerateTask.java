/*
 * Builds the HTML erasure report off the main thread and passes the outcome to a
 * FileReadyCallback. doInBackground loads an HTML template from assets and fills its {{...}}
 * placeholders with a QR code, a logo, device details, a result summary and one table row per
 * deletion entry. HTML under 2 MiB is then returned Base64-encoded; larger HTML is written to
 * reportFile. onPostExecute hands an encoded result to the shared ReportPrinter, which writes to
 * outputFile and reports through a CompletionHandler. Otherwise it passes reportFile or null to
 * the callback.
 */
package app.listeners2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.AppHelpers;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.support.CompletionHandler;
import app.tasks.BackgroundTask;
import dialogs.LoadingDialog;
import files.FileReadyCallback;
import logging.Logger2;
import printing.ReportPrinter;
import qrcode.QrCodeBuilder;
import qrstyle.ColorConfig;
import report.DeletionResult;

public final class ReportGenerateTask extends BackgroundTask {
    public final ActivityReport activity;
    public final FileReadyCallback callback;
    public final File reportFile;
    public final LoadingDialog progressDialog;
    public final File outputFile;
    /**
     * Set only after the HTML has been written to reportFile. onPostExecute checks it together
     * with reportFile.exists() before passing the file on.
     */
    public boolean generated;

    public ReportGenerateTask(ActivityReport activity, File reportFile, File outputFile, LoadingDialog progressDialog, FileReadyCallback callback) {
        this.activity = activity;
        this.reportFile = reportFile;
        this.outputFile = outputFile;
        this.progressDialog = progressDialog;
        this.callback = callback;
        generated = false;
    }

    @Override
    public Object doInBackground() {
        String html = null;
        ActivityReport report = activity;

        try {
            InputStream is = report.getAssets().open("reportTemplate.html");
            // Reads the whole template into a single buffer sized by available() and decodes it
            // with the platform default charset.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            html = new String(buffer);

            // QR-Code
            String id = String.format(report.getString(R.string.qr_content), report.reportData.id);
            QrCodeBuilder qrBuilder = new QrCodeBuilder(id);
            // Black modules on a fully transparent background, drawn at 150 by 150 pixels and
            // embedded as a PNG data URI, so the HTML needs no separate image file.
            qrBuilder.colorConfig = new ColorConfig(Color.BLACK, 0x00ffffff);
            qrBuilder.width = 150;
            qrBuilder.height = 150;
            Bitmap bmp = qrBuilder.build();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            String b64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            // The bitmap is recycled right after encoding, and only the Base64 text is kept.
            bmp.recycle();
            html = html.replace("{{REPORT_QRCODE}}", "data:image/png;base64, " + b64);

            // Logo
            baos = new ByteArrayOutputStream();
            bmp = BitmapFactory.decodeResource(report.getResources(), R.mipmap.ic_logo_horizontal);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            b64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            bmp.recycle();
            html = html.replace("{{REPORT_TOP_LOGO}}", "data:image/png;base64, " + b64);

            // Device Info
            html = html.replace("{{DEVICE_MANUFACTURER}}", AppHelpers.capitalize(Build.MANUFACTURER));
            html = html.replace("{{DEVICE_MODEL}}", Build.MODEL);
            html = html.replace("{{DEVICE_SYSTEMVERSION}}", "Android " + report.reportData.system);
            html = html.replace("{{DEVICE_ID}}", Build.ID);
            // The IMEI row is shown only when an IMEI was stored. Otherwise it is hidden with
            // display none, and its {{DEVICE_IMEI}} placeholder is left unreplaced inside the
            // hidden row.
            String imei1 = ((SharedPreferences) report.preferenceStore.target).getString("device_imei_1", null);
            if (imei1 != null) {
                html = html.replace("{{DEVICE_IMEI}}", imei1);
                html = html.replace("{{SHOW_DEVICE_IMEI}}", "table-row");
            } else {
                html = html.replace("{{SHOW_DEVICE_IMEI}}", "none");
            }

            // Results
            html = html.replace("{{METHOD}}", String.format(Locale.getDefault(), "%d Cycle(s): %s", report.reportData.wipeOption.cycles, report.getString(report.reportData.wipeOption.algorithm.labelRes)));
            // Status text and colour both follow reportData.completed: green Success or red
            // Canceled.
            html = html.replace("{{STATUS_TITLE}}", report.reportData.completed ? "Success" : "Canceled");
            html = html.replace("{{STATUS_TITLE_COLOR}}", report.reportData.completed ? "#7fb155" : "#d36667");
            html = html.replace("{{DEL_START}}", report.reportData.formatDate("dd.MM.yy, HH:mm:ss", "UTC"));
            html = html.replace("{{DEL_END}}", report.reportData.formatEndDate("dd.MM.yy, HH:mm:ss", "UTC"));
            // Example: 10 shredded files with 2 failures gives "8 Item(s)", followed by the total
            // shredded bytes formatted as a size.
            long erasedCount = report.reportData.shreddedFiles - report.reportData.failures;
            html = html.replace("{{SECURE_ERASED}}", String.format(Locale.getDefault(), "%d Item(s) - %s", erasedCount, AppHelpers.formatSize(report.reportData.shreddedBytes)));
            // Green only when some bytes were shredded. The value inherit keeps the template's own
            // colour.
            html = html.replace("{{SECURE_ERASED_COLOR}}", report.reportData.shreddedBytes > 0 ? "#7fb155" : "inherit");
            html = html.replace("{{ERROR_COUNT}}", String.format(Locale.getDefault(), "%d Item(s)", report.reportData.failures));
            html = html.replace("{{ERROR_COUNT_COLOR}}", report.reportData.failures > 0 ? "#d36667" : "inherit");

            html = html.replace("{{REPORT_ID}}", report.reportData.id);
            html = html.replace("{{REPORT_DATE}}", report.reportData.formatDate("dd.MM.yy, HH:mm:ss", "UTC"));
            html = html.replace("{{ISHREDDER_VERSION}}", "iShredder Android " + report.reportData.versionName + " " + report.getString(R.string.app_edition) + " (" + report.reportData.versionCode + ")");

            StringBuilder list = new StringBuilder();
            int row = 0;
            int count = 0;

            // The entries list is read again on every pass, and a null list counts as empty. The
            // loop ends when row reaches the list size or the task is cancelled, and count ends
            // equal to the number of rows emitted.
            while (true) {
                List<DeletionResult> results = report.reportData.entries != null ? report.reportData.entries : new ArrayList<>();
                if (row >= results.size() || cancelled) {
                    break;
                }
                ++count;
                List<DeletionResult> current = report.reportData.entries != null ? report.reportData.entries : new ArrayList<>();
                DeletionResult result = current.get(row);
                list.append("<tr>");
                // Rows are numbered from 1 because row is incremented inside the format call.
                list.append(String.format(Locale.getDefault(), "<td class=\"menu_item\">%d.</td>", ++row));
                // Category and path are HTML-escaped so that names containing <, > or & keep the
                // table markup intact.
                list.append("<td class=\"menu_item\" style=\"min-width:650px; max-width:650px;\">" + TextUtils.htmlEncode(String.valueOf(result.category)) + ": " + TextUtils.htmlEncode(String.valueOf(result.path)) + "</td>");
                // Canceled takes precedence over success, and a row is green only when it
                // succeeded and was not canceled. Example: success true with canceled true shows a
                // red Canceled.
                list.append("<td class=\"menu_item\"><div style=\"color: " + (result.success && !result.canceled ? "#7fb155" : "#d36667") + ";\">" + (result.canceled ? "Canceled" : result.success ? "Success" : "Error") + "</div></td>");
                list.append("</tr>");
            }
            html = html.replace("{{REPORT_ITEM_LIST}}", list.toString());
            // With no rows, the list title, table and body are all hidden with display none.
            // Otherwise each gets its normal display value.
            html = html.replace("{{SHOW_ITEM_LIST_TITLE}}", count == 0 ? "none" : "block");
            html = html.replace("{{SHOW_ITEM_LIST_TABLE}}", count == 0 ? "none" : "table");
            html = html.replace("{{SHOW_ITEM_LIST_BODY}}", count == 0 ? "none" : "table-row-group");

            // A cancellation during the loop throws away the partly built report.
            if (cancelled) return null;

            // HTML shorter than 2,097,152 characters is returned Base64-encoded without padding
            // for the printer. Longer HTML falls through and is written to reportFile instead.
            if (html.length() < 2 * 1024 * 1024) {
                return Base64.encodeToString(html.getBytes(), Base64.NO_PADDING);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

        // A write failure returns null without setting generated, and onPostExecute turns that
        // into a null callback.
        try (FileWriter writer = new FileWriter(reportFile)) {
            writer.append(html);
            writer.flush();
        } catch (Throwable e) {
            return null;
        }
        generated = true;

        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        // A non-null value is the Base64 HTML from doInBackground. Null means either the file was
        // written or generation failed, and generated tells the two apart.
        String html = (String) o;

        if (html != null) {
            ReportPrinter printer;
            // The printer is a lazily created, process-wide single instance. Locking on
            // ReportPrinter.class keeps two threads from each creating one.
            synchronized (ReportPrinter.class) {
                if (ReportPrinter.instance == null) {
                    ReportPrinter.instance = new ReportPrinter();
                }
                printer = ReportPrinter.instance;
            }
            Context applicationContext = activity.getApplicationContext();
            // Built before the context check and attached to the printer as its completion
            // handler.
            CompletionHandler completionHandler = new CompletionHandler(this, progressDialog, callback, 1);
            if (applicationContext != null) {
                // A busy printer makes this return without printing, passing null to the callback,
                // dismissing the dialog and clearing generateTask.
                if (printer.busy) {
                    callback.onFileReady(null);
                    progressDialog.dismiss();
                    activity.generateTask = null;
                    return;
                }
                // The printer is configured and marked busy before it is posted to the main
                // looper, so a second report that arrives in the meantime takes the busy path
                // above.
                printer.context = applicationContext;
                printer.html = html;
                printer.outputFile = outputFile;
                printer.busy = true;
                printer.completionHandler = completionHandler;
                new Handler(printer.context.getMainLooper()).post(printer);
                return;
            }
            // With no application context, only an error is logged. The callback is not called on
            // this path.
            Logger2.error("context can't be null");
            return;
        }

        // Only a file written in this run that still exists is passed on. Otherwise the callback
        // receives null.
        if (generated && reportFile.exists()) {
            callback.onFileReady(reportFile);
        } else {
            callback.onFileReady(null);
        }
        progressDialog.dismiss();
        activity.generateTask = null;
    }

    @Override
    public void onCancelled() {
        // Only clears the activity's reference to this task; the dialog and callback are left
        // untouched.
        activity.generateTask = null;
    }

    @Override
    public void onProgressUpdate(Object o) {
    }
}
