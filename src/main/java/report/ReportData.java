package report;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import app.common.DelegateWrapper;
import app.wipe.WipeOption;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The report of one erase run, kept as JSON in the list "reports_v2" (default preferences, or the
 * "Reports" file when the default preferences don't hold it), newest first. Times are stored as
 * yyyyMMddHHmmss.
 */
public class ReportData {
    /** Separator between the JSON items of a stored list. */
    public static final String SEPARATOR = "‚‗‚";

    public int format;
    public String id;
    public String started;
    public String finished;
    public String device;
    public String versionName;
    public int versionCode;
    public String system;
    public WipeOption wipeOption;
    public long failures;
    public long shreddedFiles;
    public long shreddedBytes;
    public boolean completed;
    public List<DeletionResult> entries;

    /** Shown in the report history: the method's name and whether the run completed. */
    public transient String name;
    public transient boolean success;

    public ReportData(int format) {
        this.format = format;
    }

    /** The stored reports, newest first. */
    public static ArrayList<ReportData> load(Context context) {
        return getReports(context);
    }

    public static ArrayList<ReportData> getReports(Context context) {
        DelegateWrapper preferences = new DelegateWrapper(context, null);
        SharedPreferences prefs = (SharedPreferences) preferences.target;
        if (!prefs.contains("reports_v2")) {
            prefs = (SharedPreferences) new DelegateWrapper(context, "Reports").target;
        }
        ArrayList<ReportData> reports = new ArrayList<>();
        Gson gson = new Gson();
        for (String json : split(prefs.getString("reports_v2", ""))) {
            try {
                ReportData report = gson.fromJson(json, ReportData.class);
                if (report != null) {
                    reports.add(report);
                }
            } catch (Exception ignored) {
            }
        }
        return reports;
    }

    /** The reports of the older format, kept under "savekey_reports" in the default preferences. */
    public static ArrayList<ReportSummary> getSavedReports(Context context) {
        SharedPreferences prefs = (SharedPreferences) new DelegateWrapper(context, null).target;
        ArrayList<ReportSummary> reports = new ArrayList<>();
        Gson gson = new Gson();
        for (String json : split(prefs.getString("savekey_reports", ""))) {
            try {
                ReportSummary report = gson.fromJson(json, ReportSummary.class);
                if (report != null) {
                    reports.add(report);
                }
            } catch (Exception ignored) {
            }
        }
        return reports;
    }

    /** The stored reports with their history texts filled in. */
    public static ArrayList loadReports(Context context) {
        ArrayList<ReportData> reports = getReports(context);
        for (ReportData report : reports) {
            report.success = report.completed;
            try {
                report.name = context.getString(report.wipeOption.algorithm.labelRes);
            } catch (Exception e) {
                report.name = report.id;
            }
        }
        return reports;
    }

    /** The older reports with their history texts filled in. */
    public static ArrayList loadSummaries(Context context) {
        ArrayList<ReportSummary> reports = getSavedReports(context);
        for (ReportSummary report : reports) {
            report.date = report.endTime;
            report.success = report.successful;
            try {
                report.title = context.getString(report.deletionMethod.algorithm.labelRes);
            } catch (Exception e) {
                report.title = report.id;
            }
        }
        return reports;
    }

    private static List<String> split(String stored) {
        ArrayList<String> items = new ArrayList<>();
        if (stored == null || stored.isEmpty()) {
            return items;
        }
        for (String item : stored.split(SEPARATOR)) {
            if (!item.isEmpty()) {
                items.add(item);
            }
        }
        return items;
    }

    /** The start time in pattern; timeZone empty for the device's zone. Empty if unreadable. */
    public final String formatDate(String pattern, String timeZone) {
        return format(started, pattern, timeZone);
    }

    public final String formatEndDate(String pattern, String timeZone) {
        return format(finished, pattern, timeZone);
    }

    private static String format(String stored, String pattern, String timeZone) {
        if (stored == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(stored);
            SimpleDateFormat output = new SimpleDateFormat(pattern, Locale.getDefault());
            if (timeZone != null && !timeZone.isEmpty()) {
                output.setTimeZone(TimeZone.getTimeZone(timeZone));
            }
            return output.format(date);
        } catch (ParseException e) {
            return "";
        }
    }
}
