package report;

import com.google.gson.annotations.SerializedName;

import app.wipe.WipeOption;

import java.util.List;

/**
 * A report of the older format, kept under "savekey_reports": its times are already formatted.
 */
public class ReportSummary {
    public String id;
    public String startTime;
    public String endTime;
    @SerializedName("success")
    public boolean successful;
    @SerializedName("totalBytes")
    public long bytesWritten;
    @SerializedName("method")
    public WipeOption deletionMethod;
    @SerializedName("deviceVersion")
    public String systemVersion;
    @SerializedName("reportDetail")
    public List<DeletionResult> items;
    public String appVersion;
    public int appCode;
    public int errors;

    /** Shown in the report history. */
    public transient String date;
    public transient String title;
    public transient boolean success;
}
