/*
 * Captures the result of one erase run, with app version, device version, method, byte count,
 * timing, success and per-item details, and persists it in a TinyDB list under a fixed key. add
 * prepends each new report to that list, so get(context, 0) returns the latest one. create and
 * createIShredder turn a Report into two different flat lists of ReportRow sections, rows and
 * spacers, for display. They also read live Build, Runtime and storage values at call time, not
 * values stored in the report. generateID and randomString build dash-grouped random strings from
 * a 36-character alphabet.
 */
package com.renneza.shredder.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.renneza.shredder.R;
import com.renneza.shredder.Storage;
import com.renneza.shredder.shred.methods.EraseMethods;
import com.protectstarproject.TinyDB;
import com.protectstarproject.Utility;

import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class Report {
    /**
     * TinyDB key under which the whole report list is stored.
     */
    public static final String SAVEKEY_REPORTS = "savekey_reports";
    private final String id;
    private final String startTime;
    private final String endTime;
    private final String deviceVersion;
    private final EraseMethods.EraseMethod method;
    private final long totalBytes;
    private final boolean success;
    private final List<ReportDetailModel> reportDetail;
    private String appVersion;
    private int appCode;
    private int errors;

    /**
     * The end time is stamped when the report is constructed, so build the report right after the
     * run ends.
     */
    public Report(Context context, EraseMethods.EraseMethod methodObject, Date started, long totalBytes, boolean finished, String id, int errors, List<ReportDetailModel> reportDetail) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            this.appVersion = info.versionName;
            this.appCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            this.appVersion = "1.0";
            this.appCode = 1;
            e.printStackTrace();
        }
        this.id = id;
        // Combines the release name and API level; for example, release "13" on SDK 33 gives "13
        // (33)".
        this.deviceVersion = Build.VERSION.RELEASE + " (" + String.valueOf(Build.VERSION.SDK_INT) + ")";
        this.method = methodObject;
        this.startTime = dateFormat().format(started);
        this.endTime = dateFormat().format(new Date());
        this.totalBytes = totalBytes;
        this.success = finished;
        this.errors = errors;
        this.reportDetail = reportDetail;
    }

    /**
     * Returns a new formatter on each call. The pattern is year.month.day, then 24-hour
     * hours:minutes:seconds, in the default locale.
     */
    private static SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
    }

    /**
     * Reads the full stored list, inserts at index 0 so the newest comes first, and writes the
     * whole list back.
     */
    public static void add(Context context, Report report) {
        TinyDB tinydb = new TinyDB(context);
        ArrayList<Object> list = tinydb.getListObject(SAVEKEY_REPORTS, Report.class);

        list.add(0, report);
        tinydb.putListObject(SAVEKEY_REPORTS, list);
    }

    /**
     * Builds the deletion section, a spacer, one row per file detail when details exist, and then
     * the device section. A null detail list skips the per-file rows.
     */
    public static ArrayList<ReportRow> create(Context context, Report report) {
        ArrayList<ReportRow> rows = new ArrayList<>();
        rows.add(ReportRow.createSection(context.getString(R.string.deletion_details)));
        rows.add(ReportRow.createRow(context.getString(R.string.method), report.getMethod().mValue.getName(context)));
        rows.add(ReportRow.createRow(context.getString(R.string.cycles), String.valueOf(report.getMethod().mCycles)));
        rows.add(ReportRow.createRow(context.getString(R.string.bytes_written), String.valueOf(report.getTotalBytes())));
        rows.add(ReportRow.createRow(context.getString(R.string.start_time), report.getStartTime()));
        rows.add(ReportRow.createRow(context.getString(R.string.end_time), report.getEndTime()));
        rows.add(ReportRow.createRow(context.getString(R.string.result), context.getString(report.isSuccess() ? R.string.success : R.string.canceled)));

        rows.add(ReportRow.createSpacer());

        List<ReportDetailModel> models = report.getFileDetails();
        if (models != null) {
            for (ReportDetailModel model : models) {
                rows.add(ReportRow.createRow(model.name, context.getString(model.success ? R.string.success : R.string.failed)));
            }
        }
        rows.add(ReportRow.createSection(context.getString(R.string.device_info)));
        rows.add(ReportRow.createRow(context.getString(R.string.system), "Android OS"));
        rows.add(ReportRow.createRow(context.getString(R.string.version), report.getDeviceVersion()));
        rows.add(ReportRow.createRow(context.getString(R.string.brand), Utility.capitalize(Build.MANUFACTURER)));
        rows.add(ReportRow.createRow(context.getString(R.string.model), Build.MODEL));
        rows.add(ReportRow.createRow(context.getString(R.string.device), Build.DEVICE));

        rows.add(ReportRow.createRow(context.getString(R.string.board), Build.BOARD));
        rows.add(ReportRow.createRow(context.getString(R.string.hardware), Build.HARDWARE));
        rows.add(ReportRow.createRow(context.getString(R.string.byte_order), ByteOrder.nativeOrder().toString()));
        // Runtime.totalMemory is this process's current heap size in bytes, not device RAM, cast
        // to int.
        rows.add(ReportRow.createRow(context.getString(R.string.total_memory), String.valueOf((int) Runtime.getRuntime().totalMemory())));
        // Disk size is taken from external storage at the time the rows are built, not when the
        // report was made.
        rows.add(ReportRow.createRow(context.getString(R.string.total_disk_size), Storage.humanReadableByteCount(Storage.getTotalSize(Environment.getExternalStorageDirectory().getAbsolutePath()))));
        rows.add(ReportRow.createRow(context.getString(R.string.serial), Build.SERIAL));

        return rows;
    }

    /**
     * Unlike create, this adds app and report-id sections, an error count, and extra Build fields
     * such as ID, HOST and BOOTLOADER. Per-file rows are titled by type plus name.
     */
    public static ArrayList<ReportRow> createIShredder(Context context, Report report) {
        ArrayList<ReportRow> rows = new ArrayList<>();
        rows.add(ReportRow.createSpacer());
        rows.add(ReportRow.createSection(context.getString(R.string.report_app_info)));
        rows.add(ReportRow.createRow(context.getString(R.string.report_app_version), report.appVersion));
        rows.add(ReportRow.createRow(context.getString(R.string.report_app_code), String.valueOf(report.appCode)));
        rows.add(ReportRow.createSection(context.getString(R.string.report_report_info)));
        rows.add(ReportRow.createRow(context.getString(R.string.report_report_id), report.getId()));
        rows.add(ReportRow.createRow(context.getString(R.string.report_report_date), report.getEndTime()));
        rows.add(ReportRow.createSection(context.getString(R.string.report_deletion_details)));
        rows.add(ReportRow.createRow(context.getString(R.string.report_deletion_method), report.getMethod().mValue.getName(context)));
        rows.add(ReportRow.createRow(context.getString(R.string.cycles), String.valueOf(report.getMethod().mCycles)));
        rows.add(ReportRow.createRow(context.getString(R.string.start_time), report.getStartTime()));
        rows.add(ReportRow.createRow(context.getString(R.string.end_time), report.getEndTime()));
        rows.add(ReportRow.createRow(context.getString(R.string.bytes_written), String.valueOf(report.getTotalBytes())));
        // Any exception while building the error row is swallowed, so the rest of the report still
        // builds.
        try {
            rows.add(ReportRow.createRow(context.getString(R.string.errors), String.valueOf(report.errors)));
        } catch (Exception ignored) {
        }

        List<ReportDetailModel> models = report.getFileDetails();
        if (models != null) {
            // When there are details and the run did not succeed, a single result row reads
            // canceled. On success, a result section header is used instead, and the per-file rows
            // follow under it.
            if (!report.isSuccess())
                rows.add(ReportRow.createRow(context.getString(R.string.result), context.getString(report.isSuccess() ? R.string.success : R.string.canceled)));
            else
                rows.add(ReportRow.createSection(context.getString(R.string.result)));
            for (ReportDetailModel model : models) {
                String title = model.type;
                // A null name leaves the title as just the type.
                if (model.name != null)
                    title += (" " + model.name);
                rows.add(ReportRow.createRow(title, context.getString(model.success ? R.string.success : R.string.failed)));
            }
        } else
            rows.add(ReportRow.createRow(context.getString(R.string.result), context.getString(report.isSuccess() ? R.string.success : R.string.canceled)));

        rows.add(ReportRow.createSection(context.getString(R.string.report_device_info)));
        rows.add(ReportRow.createRow(context.getString(R.string.report_system), "Android OS"));
        rows.add(ReportRow.createRow(context.getString(R.string.report_manufacturer), Utility.capitalize(Build.MANUFACTURER)));
        rows.add(ReportRow.createRow(context.getString(R.string.model), Build.MODEL));
        rows.add(ReportRow.createRow(context.getString(R.string.device), Build.DEVICE));
        rows.add(ReportRow.createRow(context.getString(R.string.report_system_version), report.getDeviceVersion()));
        rows.add(ReportRow.createRow(context.getString(R.string.total_disk_size), Storage.humanReadableByteCount(Storage.getTotalSize(Environment.getExternalStorageDirectory().getAbsolutePath()))));

        rows.add(ReportRow.createRow(context.getString(R.string.board), Build.BOARD));
        rows.add(ReportRow.createRow(context.getString(R.string.hardware), Build.HARDWARE));
        rows.add(ReportRow.createRow(context.getString(R.string.id), Build.ID));
        rows.add(ReportRow.createRow(context.getString(R.string.report_host), Build.HOST));
        rows.add(ReportRow.createRow(context.getString(R.string.serial), Build.SERIAL));
        rows.add(ReportRow.createRow(context.getString(R.string.report_bootlaoder_version), Build.BOOTLOADER));

        rows.add(ReportRow.createRow(context.getString(R.string.total_memory), String.valueOf((int) Runtime.getRuntime().totalMemory())));
        rows.add(ReportRow.createRow(context.getString(R.string.byte_order), ByteOrder.nativeOrder().toString()));

        return rows;
    }

    /**
     * Alphabet of 10 digits and 26 uppercase letters, 36 characters in all.
     */
    private static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static String generateID() {
        // len is 3 + 18 = 21 loop steps, and steps 8, 14 and 17 emit dashes. The result is "CB-"
        // followed by groups of 8, 5, 2 and 3 random characters, 24 characters in total.
        int len = "CB-".length() + 18;
        StringBuilder sb = new StringBuilder(len);
        sb.append("CB-");
        for (int i = 0; i < len; i++) {
            if (i == 8 || i == 14 || i == 17) {
                sb.append("-");
                continue;
            }
            sb.append(AB.charAt(new Random().nextInt(AB.length())));
        }
        return sb.toString();
    }

    /**
     * Index 0 is the newest report because add prepends. An index outside the stored list makes
     * ArrayList.get throw.
     */
    public static Report get(Context context, int index) {
        TinyDB tinydb = new TinyDB(context);
        ArrayList<Object> list = tinydb.getListObject(SAVEKEY_REPORTS, Report.class);
        return (Report) list.get(index);
    }

    public static String randomString() {
        // 30 steps with dashes at 8, 14 and 17 give groups of 8, 5, 2 and 12 random characters, 27
        // random in all.
        int len = 30;
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            if (i == 8 || i == 14 || i == 17) {
                sb.append("-");
                continue;
            }
            sb.append(AB.charAt(new Random().nextInt(AB.length())));
        }
        return sb.toString();
    }

    public int getAppCode() {
        return appCode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * May be null. Both row builders check for null before iterating.
     */
    public List<ReportDetailModel> getFileDetails() {
        return reportDetail;
    }

    public String getId() {
        return id;
    }

    public EraseMethods.EraseMethod getMethod() {
        return method;
    }

    public String getStartTime() {
        return startTime;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public boolean isSuccess() {
        return success;
    }
}
