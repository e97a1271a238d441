/*
 * Base for every reply model here: a success flag and an optional ErrorInfo. Subclasses add their
 * own result field.
 */
package app.license2;

import com.google.gson.annotations.SerializedName;

public class GeneralResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("error")
    public ErrorInfo error;

    public GeneralResponse() {
    }

    @Override
    public String toString() {
        return "GeneralResponse{" +
                "success=" + success +
                ", error=" + error +
                '}';
    }

    /**
     * Subclasses call this with 0; the argument is ignored and fields keep their Java defaults.
     */
    public GeneralResponse(int marker) {
    }

    /**
     * When Gson builds this through its no-argument constructor, keys absent from the JSON leave
     * code at -1 and the strings empty.
     */
    public static class ErrorInfo {
        @SerializedName("code")
        public int code = -1;
        @SerializedName("message")
        private String message = "";
        @SerializedName("details")
        private String details = "";

        /**
         * Returns "" in place of null, so callers can use the text without a null check.
         */
        public final String getDetails() {
            return details == null ? "" : details;
        }

        public final String getMessage() {
            return message == null ? "" : message;
        }

        /**
         * Prints the raw fields, so a null message or details shows as null here even though the
         * getters return "".
         */
        @Override
        public final String toString() {
            return "{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    ", details='" + details + '\'' +
                    '}';
        }
    }
}
