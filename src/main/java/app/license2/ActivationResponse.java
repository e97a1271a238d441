/*
 * Gson model for an activation lookup reply. It carries the shared success and error fields plus a
 * result with activation id, fingerprint, date and a License from app.license3.
 */
package app.license2;

import app.license3.License;

import com.google.gson.annotations.SerializedName;

public class ActivationResponse extends GeneralResponse {
    @SerializedName("result")
    public ActivationResult result;

    public ActivationResponse() {
        super(0);
    }

    @Override
    public final String toString() {
        return "ActivationResponse{" +
                "result=" + result +
                ", success=" + success +
                ", error=" + error +
                '}';
    }

    public static class ActivationResult {
        @SerializedName("id")
        public String id;

        @SerializedName("fingerPrint")
        public String fingerPrint;

        @SerializedName("activationDate")
        public String activationDate;

        /**
         * This uses app.license3.License, not the LicenseObject nested in ActivateResponse, so the
         * two replies map the "license" key to different types.
         */
        @SerializedName("license")
        public License license;

        @Override
        public final String toString() {
            return "Result{" +
                    "id='" + id + '\'' +
                    ", fingerPrint='" + fingerPrint + '\'' +
                    ", activationDate='" + activationDate + '\'' +
                    ", license=" + license +
                    '}';
        }
    }
}
