/*
 * Builds a deletion report after a shredding run. generate gathers the app version, the selected
 * erase method, start and end times, build properties, disk size, CPU count and heap figures into
 * the inner Report, then stamps it with a random ID. save appends that Report to the list TinyDB
 * keeps under REPORT_SAVE_KEY and makes it Database's displayReport. saveForDisplay then turns the
 * same run into the program's other Report type, keyed by the same ID. getData flattens a Report
 * into ordered section and value rows for display, and helpers turn a string into a QR bitmap and
 * count CPU cores.
 */
package com.renneza.ishredder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renneza.ishredder.deletion.EraseMethods;

import java.io.File;
import java.io.FileFilter;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

public class ReportGenerator {
    /**
     * TinyDB key for the saved report list; save reads the whole list under it, appends, and
     * writes it back each time.
     */
    public static final String REPORT_SAVE_KEY = "saved_reports";

    private Context context;
    /**
     * Store used by save; generate opens a separate TinyDB only to read the stored edition.
     */
    private TinyDB tinyDB;

    ReportGenerator(Context context) {
        this.context = context;

        tinyDB = new TinyDB(context);
    }

    /**
     * Date Format for Reports
     */
    public static SimpleDateFormat dateFormat() {
        // Returns a new formatter on each call, because SimpleDateFormat holds mutable state. The
        // same pattern formats endTime and parses timeStart in saveForDisplay, so a start time in
        // any other pattern cannot be parsed there.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    /**
     * Create a QR-Code from a String
     *
     * @param barcodeValue - String to create QR-Code from
     * @return Bitmap of QR-Code
     */
    private Bitmap encodeAsBitmap(String barcodeValue) {
        Bitmap bitmap;

        BitMatrix result;
        try {
            // Asks ZXing for a 100x100 matrix; the writer scales the modules and quiet zone to
            // fill that size.
            result = new QRCodeWriter().encode(barcodeValue, BarcodeFormat.QR_CODE, 100, 100);
        } catch (WriterException iae) {
            iae.printStackTrace();
            bitmap = BitmapFactory.decodeResource(context.getResources(), 0);
            return bitmap;
        }

        int w = result.getWidth();
        int h = result.getHeight();
        // RGB_565 is enough because every pixel is either black or white, and it needs half the
        // memory of ARGB_8888.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // A set module becomes black and an unset one white; each call resolves the colour
                // through the context.
                bitmap.setPixel(x, y, result.get(x, y) ? ContextCompat.getColor(context, android.R.color.black) : ContextCompat.getColor(context, android.R.color.white));
            }
        }
        return bitmap;
    }

    /**
     * Get number of cores for old phones
     *
     * @return Number of cores for old phones
     */
    private int getNumCoresOldPhones() {
        // Matches names made of "cpu" followed only by digits, so cpu0 to cpu3 give a count of 4,
        // while entries such as cpufreq or cpuidle are skipped.
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                return Pattern.matches("cpu[0-9]+", pathname.getName());
            }
        }

        int cores;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            // listFiles returns null when the directory cannot be listed; the NullPointerException
            // that follows is caught and the count falls back to 1.
            cores = files.length;
        } catch (Exception e) {
            cores = 1;
        }
        return cores;
    }

    /**
     * Get number of cpu cores
     *
     * @return int - number of cpu cores
     */
    private int getNumberOfCores() {
        // From API 17 on, uses the runtime's processor count; older releases count the sysfs cpu
        // directories instead.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? Runtime.getRuntime().availableProcessors() : getNumCoresOldPhones();
    }

    /**
     * Generate random String from fixed set of character.
     *
     * @return String
     */
    private static final String ALPHANUMERIC = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Builds a 30-character ID with hyphens at positions 8, 14 and 17, giving groups of 8, 5, 2
     * and 12 characters. Each other position is drawn from the 36 digits and uppercase letters.
     */
    private String randomString() {
        StringBuilder sb = new StringBuilder(30);
        for (int i = 0; i < 30; i++) {
            if (i != 8 && i != 14 && i != 17) {
                int ndx = (int) (new Random().nextInt(ALPHANUMERIC.length()));
                sb.append(ALPHANUMERIC.charAt(ndx));
            } else {
                sb.append("-");
            }
        }
        return sb.toString();
    }

    /**
     * Save generated report to TinyDB
     *
     * @param report Report
     */
    private void save(Report report) {
        // A null report is neither displayed nor stored.
        if (report != null) {
            // Makes this run the report currently held for display, separate from the stored list.
            Database.get(context).displayReport = report;

            // Appending here puts the newest report at the end of the TinyDB list.
            ArrayList<Object> objects = tinyDB.getListObject(REPORT_SAVE_KEY, Report.class);
            objects.add(report);

            tinyDB.putListObject(REPORT_SAVE_KEY, objects);
        }
    }

    /**
     * Generate a report in this class
     *
     * @param success      - was the deletion successful?
     * @param timeStart    - time the deletion started
     * @param bytesWritten - how many bytes were overwritten?
     */
    public void generate(boolean success, String timeStart, String bytesWritten) {
        Report report = new Report();

        // Version and edition are all set inside this try, so if the package lookup fails they
        // keep their empty defaults. The edition falls back to R.string.app_edition when
        // "current_edition" has not been stored.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            report.appVersion = packageInfo.versionName;
            report.versionCode = String.valueOf(packageInfo.versionCode);
            report.edition = new TinyDB(context).getString("current_edition", context.getResources().getString(R.string.app_edition));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The method name and cycle count both come from the erase method selected now, using
        // Methods.currentID as an index into EraseMethods.all.
        report.methodName = context.getResources().getString(EraseMethods.all[Methods.currentID(context)].name);
        report.cycles = String.valueOf(EraseMethods.all[Methods.currentID(context)].cycles);
        report.startTime = timeStart;
        // The end time is the moment the report is built, not a value passed in by the caller.
        report.endTime = dateFormat().format(new Date());
        report.bytesWritten = bytesWritten;
        // Any run that did not succeed is recorded with the canceled text.
        report.result = success ? context.getResources().getString(R.string.success) : context.getResources().getString(R.string.canceled);

        report.systemName = "Android OS";
        report.systemVersion = Build.VERSION.RELEASE;
        report.systemSDK = String.valueOf(Build.VERSION.SDK_INT);
        report.brand = com.renneza.ishredder.utility.Utility.capitalize(Build.MANUFACTURER);
        report.model = Build.MODEL;
        report.board = Build.BOARD;
        report.bootloaderVersion = Build.BOOTLOADER;
        report.internalModel = Build.DEVICE;
        report.hardware = Build.HARDWARE;
        report.id = Build.ID;
        report.host = Build.HOST;
        report.serial = Build.SERIAL;

        // Total size of the storage behind the data directory, turned into a human-readable string
        // by Storage.
        report.totalDiskSize = Storage.humanReadableByteCount(Storage.getTotalSize(Environment.getDataDirectory().getPath()), true);
        report.numberOfCpu = String.valueOf(getNumberOfCores());

        Runtime rt = Runtime.getRuntime();
        // These figures are the Java heap sizes reported by Runtime, not device RAM. Each is cast
        // to int before it becomes text.
        report.maxmemory = String.valueOf((int) rt.maxMemory());
        report.totalmemory = String.valueOf((int) rt.totalMemory());
        report.freememory = String.valueOf((int) rt.freeMemory());

        // ByteOrder.toString gives "LITTLE_ENDIAN" or "BIG_ENDIAN".
        report.byteOrder = ByteOrder.nativeOrder().toString();

        // saveForDisplay reuses this ID, so both stored forms of the run carry the same
        // identifier.
        report.reportID = randomString();

        // save runs first and sets displayReport, then saveForDisplay adds the entry that the
        // report screen lists.
        save(report);
        saveForDisplay(report, success, timeStart, bytesWritten);
    }

    /**
     * Also stores the run with the program's reports, newest first, so ReportDisplay shows it at
     * index 0. The method is carried over by its name resource.
     */
    private void saveForDisplay(Report report, boolean success, String timeStart, String bytesWritten) {
        // Copies the selected method's name, description, cycles and pattern into the method type
        // that the program's Report constructor takes.
        EraseMethods.EraseMethod current = EraseMethods.all[Methods.currentID(context)];
        com.renneza.ishredder.shredder.shred.methods.EraseMethods.EraseMethod method = new com.renneza.ishredder.shredder.shred.methods.EraseMethods.EraseMethod();
        method.mName = current.name;
        method.mDescription = current.description;
        method.mCycles = current.cycles;
        method.mPattern = current.pattern;
        // Sets mValue to the Value whose localized name matches the method's name string. If none
        // matches, mValue stays unset; if several match, the last one wins.
        for (com.renneza.ishredder.shredder.shred.methods.EraseMethods.Value value : com.renneza.ishredder.shredder.shred.methods.EraseMethods.Value.values()) {
            if (value.getName(context).equals(context.getResources().getString(current.name)))
                method.mValue = value;
        }

        Date started;
        try {
            // A null timeStart or one not in dateFormat's pattern falls back to the current time.
            started = dateFormat().parse(timeStart);
        } catch (java.text.ParseException | NullPointerException e) {
            started = new Date();
        }
        long bytes;
        try {
            // Long.parseLong rejects null and any non-numeric text, such as "1.2 MB", so the byte
            // count becomes 0 in those cases.
            bytes = Long.parseLong(bytesWritten);
        } catch (NumberFormatException e) {
            bytes = 0;
        }

        // The stored entry starts with an empty list of detail rows.
        com.renneza.ishredder.Report.add(context, new com.renneza.ishredder.Report(context, method, started, bytes, success, report.reportID, 0, new ArrayList<ReportDetailModel>()));
    }

    /**
     * Holds every report value as display text. The fields are package-private and filled by
     * generate.
     */
    public class Report {
        /**
         * These three start as empty strings because getData concatenates appVersion and edition,
         * and null would be printed as "null" if the package lookup failed.
         */
        String appVersion = "";
        String versionCode = "";
        String edition = "";

        String systemName;
        String systemVersion;
        String systemSDK;

        String brand;
        String model;
        String board;
        String bootloaderVersion;
        String internalModel;
        String hardware;
        String id;
        String host;
        String serial;

        String maxmemory;
        String totalmemory;
        String freememory;

        String busFrequenz;
        String cpuFrequenz;
        String byteOrder;

        String totalDiskSize;

        String startTime;
        String endTime;
        String bytesWritten;
        String cycles;
        String result;
        String methodName;
        String numberOfCpu;

        String reportID;

        /**
         * Array order is display order. Section rows have a null value, the first row is blank,
         * and the last row has an empty title with reportID as its value. The report date shown is
         * endTime.
         */
        public ReportRow[] getData(Context context) {
            return new ReportRow[]{
                    new ReportRow("", ""),
                    new ReportRow(context.getResources().getString(R.string.report_app_info), null, com.renneza.ishredder.ReportRow.Type.Section),
                    new ReportRow(context.getResources().getString(R.string.report_app_version), context.getResources().getString(R.string.report_version) + ' ' + appVersion + ' ' + edition),
                    new ReportRow(context.getResources().getString(R.string.report_app_code), versionCode),

                    new ReportRow(context.getResources().getString(R.string.report_device_info), null, com.renneza.ishredder.ReportRow.Type.Section),
                    new ReportRow(context.getResources().getString(R.string.report_system), systemName),
                    new ReportRow(context.getResources().getString(R.string.report_manufacturer), brand),
                    new ReportRow(context.getResources().getString(R.string.report_model), model),
                    new ReportRow(context.getResources().getString(R.string.report_internal_model), internalModel),
                    new ReportRow(context.getResources().getString(R.string.report_system_version), systemVersion),
                    new ReportRow("SDK", systemSDK),
                    new ReportRow(context.getResources().getString(R.string.report_total_disk_space), totalDiskSize),
                    new ReportRow(context.getResources().getString(R.string.report_number_of_cpus), numberOfCpu),

                    new ReportRow(context.getResources().getString(R.string.report_board), board),
                    new ReportRow(context.getResources().getString(R.string.report_hardware), hardware),
                    new ReportRow(context.getResources().getString(R.string.id), id),
                    new ReportRow(context.getResources().getString(R.string.report_host), host),
                    new ReportRow(context.getResources().getString(R.string.report_serial), serial),
                    new ReportRow(context.getResources().getString(R.string.report_bootlaoder_version), bootloaderVersion),

                    new ReportRow(context.getResources().getString(R.string.report_total_memory), totalmemory),
                    new ReportRow(context.getResources().getString(R.string.report_free_memory), freememory),
                    new ReportRow(context.getResources().getString(R.string.report_byte_order), byteOrder),

                    new ReportRow(context.getResources().getString(R.string.report_deletion_details), null, com.renneza.ishredder.ReportRow.Type.Section),
                    new ReportRow(context.getResources().getString(R.string.report_deletion_method), methodName),
                    new ReportRow(context.getResources().getString(R.string.method_header_listview_cycles), cycles),
                    new ReportRow(context.getResources().getString(R.string.report_start_time), startTime),
                    new ReportRow(context.getResources().getString(R.string.report_end_time), endTime),
                    new ReportRow(context.getResources().getString(R.string.report_bytes_written), bytesWritten),
                    new ReportRow(context.getResources().getString(R.string.report_result), result),

                    new ReportRow(context.getResources().getString(R.string.report_report_info), null, com.renneza.ishredder.ReportRow.Type.Section),
                    new ReportRow(context.getResources().getString(R.string.report_report_id), reportID),
                    new ReportRow(context.getResources().getString(R.string.report_report_date), endTime),
                    new ReportRow("", reportID)
            };
        }

        /**
         * One display entry. The two-argument constructor always makes a Row, while the
         * three-argument one lets the caller pass Section.
         */
        class ReportRow {
            public String title;
            public String value;
            public com.renneza.ishredder.ReportRow.Type type;

            ReportRow(String title, String value) {
                this.type = com.renneza.ishredder.ReportRow.Type.Row;
                this.title = title;
                this.value = value;
            }

            ReportRow(String title, String value, com.renneza.ishredder.ReportRow.Type type) {
                this.title = title;
                this.value = value;
                this.type = type;
            }
        }
    }
}
