/*
 * Records the outcome of one erase run together with app and device details, keeps such records in
 * a list stored through TinyDB, and turns a record into display rows. The constructor fixes the
 * start time from the given date and the end time from the current clock, both as formatted text.
 * add stores a report at the head of the saved list and get reads one back by position, so index 0
 * is the newest. create and createIShredder each turn a report into an ordered list of section,
 * row and spacer entries for two report layouts, adding live device values read at call time.
 */
package com.renneza.ishredder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;
import com.renneza.ishredder.utility.Utility;

import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class Report {

    public static final String SAVEKEY_REPORTS = "savekey_reports";

    /**
     * Alphabet for the random id and string generators: the ten digits and 26 uppercase letters,
     * so each generated character is one of 36.
     */
    private static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final String id;
    /**
     * Both kept as already formatted text in the dateFormat pattern and never parsed back into
     * dates here.
     */
    private final String startTime, endTime;
    private final boolean success;
    private final long totalBytes;
    private final EraseMethods.EraseMethod method;
    private final String deviceVersion;
    private final List<ReportDetailModel> reportDetail;

    /**
     * Read from the package manager in the constructor; if the lookup fails they stay null and 0.
     */
    private String appVersion;
    private int appCode;
    private int errors;

    public Report(Context context, EraseMethods.EraseMethod method, Date started, long totalBytes, boolean success, String id, int errors, List<ReportDetailModel> reportDetail) {
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pinfo.versionName;
            appCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        this.id = id;

        deviceVersion = Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
        this.method = method;
        this.startTime = dateFormat().format(started);
        // The end time is the moment of construction, so the report must be built right after the
        // run finishes for the two times to bracket it.
        Date now = new Date();
        this.endTime = dateFormat().format(now);
        this.totalBytes = totalBytes;
        this.success = success;
        this.errors = errors;
        this.reportDetail = reportDetail;
    }

    /**
     * Reads the whole stored list, inserts at index 0 and writes the whole list back, so the
     * newest report comes first and each call rewrites every saved report.
     */
    public static void add(Context context, Report report) {
        TinyDB tinyDB = new TinyDB(context);
        ArrayList<Object> array = tinyDB.getListObject(Report.SAVEKEY_REPORTS, Report.class);
        array.add(0, report);
        tinyDB.putListObject(Report.SAVEKEY_REPORTS, array);
    }

    /**
     * Builds rows for the short report layout in this order: deletion details, a spacer, one row
     * per item detail marked success or failed, then device information.
     */
    public static ArrayList<ReportRow> create(Context context, Report report) {
        ArrayList<ReportRow> array = new ArrayList<>();

        array.add(ReportRow.createSection(context.getString(R.string.deletion_details)));
        array.add(ReportRow.createRow(context.getString(R.string.method), report.getMethod().mValue.getName(context)));
        array.add(ReportRow.createRow(context.getString(R.string.cycles), String.valueOf(report.getMethod().mCycles)));
        array.add(ReportRow.createRow(context.getString(R.string.bytes_written), String.valueOf(report.getTotalBytes())));
        array.add(ReportRow.createRow(context.getString(R.string.start_time), report.getStartTime()));
        array.add(ReportRow.createRow(context.getString(R.string.end_time), report.getEndTime()));
        // Any unsuccessful run is labeled canceled, not failed; failures of single items show only
        // in the detail rows below.
        array.add(ReportRow.createRow(context.getString(R.string.result), report.isSuccess() ? context.getString(R.string.success) : context.getString(R.string.canceled)));
        array.add(ReportRow.createSpacer());

        List<ReportDetailModel> reportDetailModels = report.getFileDetails();
        // Details may be null, in which case no per-item rows are added and the device section
        // follows the spacer directly.
        if (reportDetailModels != null) {
            for (ReportDetailModel reportDetailModel : reportDetailModels) {
                array.add(ReportRow.createRow(reportDetailModel.name, context.getString(reportDetailModel.success ? R.string.success : R.string.failed)));
            }
        }

        array.add(ReportRow.createSection(context.getString(R.string.device_info)));
        array.add(ReportRow.createRow(context.getString(R.string.system), "Android OS"));
        array.add(ReportRow.createRow(context.getString(R.string.version), report.getDeviceVersion()));
        array.add(ReportRow.createRow(context.getString(R.string.brand), Utility.capitalize(Build.MANUFACTURER)));
        array.add(ReportRow.createRow(context.getString(R.string.model), Build.MODEL));
        array.add(ReportRow.createRow(context.getString(R.string.device), Build.DEVICE));
        array.add(ReportRow.createRow(context.getString(R.string.board), Build.BOARD));
        array.add(ReportRow.createRow(context.getString(R.string.hardware), Build.HARDWARE));
        array.add(ReportRow.createRow(context.getString(R.string.byte_order), ByteOrder.nativeOrder().toString()));
        // Java heap currently reserved by this process, not device RAM, shown as a plain byte
        // number.
        array.add(ReportRow.createRow(context.getString(R.string.total_memory), String.valueOf((int) Runtime.getRuntime().totalMemory())));
        // Size of the primary external storage volume, formatted by Storage for display.
        array.add(ReportRow.createRow(context.getString(R.string.total_disk_size), Storage.humanReadableByteCount(Storage.getTotalSize(Environment.getExternalStorageDirectory().getAbsolutePath()))));
        array.add(ReportRow.createRow(context.getString(R.string.serial), Build.SERIAL));

        return array;
    }

    /**
     * Builds rows for the fuller report layout: app info, report id and date, deletion details
     * with the error count, the result, and a longer device section that adds build id, host and
     * bootloader. The report date row repeats the end time.
     */
    public static ArrayList<ReportRow> createIShredder(Context context, Report report) {
        ArrayList<ReportRow> array = new ArrayList<>();

        array.add(ReportRow.createSpacer());

        array.add(ReportRow.createSection(context.getString(R.string.report_app_info)));
        array.add(ReportRow.createRow(context.getString(R.string.report_app_version), report.appVersion));
        array.add(ReportRow.createRow(context.getString(R.string.report_app_code), String.valueOf(report.appCode)));

        array.add(ReportRow.createSection(context.getString(R.string.report_report_info)));
        array.add(ReportRow.createRow(context.getString(R.string.report_report_id), report.getId()));
        array.add(ReportRow.createRow(context.getString(R.string.report_report_date), report.getEndTime()));

        array.add(ReportRow.createSection(context.getString(R.string.report_deletion_details)));
        array.add(ReportRow.createRow(context.getString(R.string.report_deletion_method), report.getMethod().mValue.getName(context)));
        array.add(ReportRow.createRow(context.getString(R.string.cycles), String.valueOf(report.getMethod().mCycles)));
        array.add(ReportRow.createRow(context.getString(R.string.start_time), report.getStartTime()));
        array.add(ReportRow.createRow(context.getString(R.string.end_time), report.getEndTime()));
        array.add(ReportRow.createRow(context.getString(R.string.bytes_written), String.valueOf(report.getTotalBytes())));
        // If building the error count row throws, that row is left out and the rest of the report
        // is still produced.
        try {
            array.add(ReportRow.createRow(context.getString(R.string.errors), String.valueOf(report.errors)));
        } catch (Exception ignore) {
        }
        List<ReportDetailModel> reportDetailModels = report.getFileDetails();
        if (reportDetailModels != null) {
            // With details present, a failed run gets a single result row reading canceled before
            // the item rows. A successful run gets a result section heading with the item rows
            // under it.
            if (!report.isSuccess()) {
                array.add(ReportRow.createRow(context.getString(R.string.result), report.isSuccess() ? context.getString(R.string.success) : context.getString(R.string.canceled)));
            } else {
                array.add(ReportRow.createSection(context.getString(R.string.result)));
            }
            for (ReportDetailModel reportDetailModel : reportDetailModels) {
                // Label is the type, followed by the name when one is set; type "File" with name
                // "a.txt" gives "File a.txt".
                String name = reportDetailModel.type;
                if (reportDetailModel.name != null) {
                    name += " " + reportDetailModel.name;
                }
                array.add(ReportRow.createRow(name, context.getString(reportDetailModel.success ? R.string.success : R.string.failed)));
            }
        } else {
            // Without details the result is a single row reading success or canceled.
            array.add(ReportRow.createRow(context.getString(R.string.result), report.isSuccess() ? context.getString(R.string.success) : context.getString(R.string.canceled)));
        }

        array.add(ReportRow.createSection(context.getString(R.string.report_device_info)));
        array.add(ReportRow.createRow(context.getString(R.string.report_system), "Android OS"));
        array.add(ReportRow.createRow(context.getString(R.string.report_manufacturer), Utility.capitalize(Build.MANUFACTURER)));
        array.add(ReportRow.createRow(context.getString(R.string.model), Build.MODEL));
        array.add(ReportRow.createRow(context.getString(R.string.device), Build.DEVICE));
        array.add(ReportRow.createRow(context.getString(R.string.report_system_version), report.getDeviceVersion()));
        array.add(ReportRow.createRow(context.getString(R.string.total_disk_size), Storage.humanReadableByteCount(Storage.getTotalSize(Environment.getExternalStorageDirectory().getAbsolutePath()))));
        array.add(ReportRow.createRow(context.getString(R.string.board), Build.BOARD));
        array.add(ReportRow.createRow(context.getString(R.string.hardware), Build.HARDWARE));
        array.add(ReportRow.createRow(context.getString(R.string.id), Build.ID));
        array.add(ReportRow.createRow(context.getString(R.string.report_host), Build.HOST));
        array.add(ReportRow.createRow(context.getString(R.string.serial), Build.SERIAL));
        array.add(ReportRow.createRow(context.getString(R.string.report_bootlaoder_version), Build.BOOTLOADER));
        array.add(ReportRow.createRow(context.getString(R.string.total_memory), String.valueOf((int) Runtime.getRuntime().totalMemory())));
        array.add(ReportRow.createRow(context.getString(R.string.byte_order), ByteOrder.nativeOrder().toString()));

        return array;
    }

    /**
     * A new formatter per call, since SimpleDateFormat keeps mutable state; the pattern gives
     * year.month.day followed by 24-hour time with seconds.
     */
    private static SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
    }

    /**
     * Returns "CB-" followed by 21 positions. Positions 8, 14 and 17 are dashes and the other 18
     * are random characters from AB. This gives groups of 8, 5, 2 and 3 characters and 24
     * characters in total.
     */
    public static String generateID() {
        StringBuilder sb = new StringBuilder(21);
        sb.append("CB-");

        for (int i = 0; i < 21; i++) {
            if (i == 8 || i == 14 || i == 17) {
                sb.append("-");
            } else {
                sb.append(AB.charAt(new Random().nextInt(AB.length())));
            }
        }
        return sb.toString();
    }

    /**
     * Reads the stored list and returns the entry at pos, where 0 is the most recently added; a
     * position outside the list throws.
     */
    public static Report get(Context context, int pos) {
        return (Report) new TinyDB(context).getListObject(Report.SAVEKEY_REPORTS, Report.class).get(pos);
    }

    /**
     * Uses the same dash positions as generateID but has no prefix and runs over 30 positions,
     * giving groups of 8, 5, 2 and 12 characters.
     */
    public static String randomString() {
        StringBuilder sb = new StringBuilder(30);

        for (int i = 0; i < 30; i++) {
            if (i == 8 || i == 14 || i == 17) {
                sb.append("-");
            } else {
                sb.append(AB.charAt(new Random().nextInt(AB.length())));
            }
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
