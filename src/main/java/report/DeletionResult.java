package report;

import com.google.gson.annotations.SerializedName;

/**
 * The outcome for one erased item of a report: the category it belonged to, its path, and whether
 * it was erased, canceled or failed with an error. Older reports stored type, name and
 * errorMessage, read here as category, path and error.
 */
public class DeletionResult {
    @SerializedName(value = "path", alternate = {"name"})
    public String path;
    @SerializedName(value = "category", alternate = {"type"})
    public String category;
    public boolean success;
    public boolean canceled;
    @SerializedName(value = "error", alternate = {"errorMessage"})
    public String error;
}
