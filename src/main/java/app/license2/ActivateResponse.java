/*
 * Gson model for an activation reply: the success and error fields come from GeneralResponse, and
 * result holds the activation date, a nested license object, the license id and the activation id.
 * Each @SerializedName ties a JSON key to its field, so renaming a field does not change the JSON
 * it reads.
 */
package app.license2;

import com.google.gson.annotations.SerializedName;

public class ActivateResponse extends GeneralResponse {

    @SerializedName("result")
    public ActivateResult result;

    public ActivateResponse() {
        // Calls the do-nothing GeneralResponse(int) constructor, so success and error keep their
        // Java defaults (false and null) until Gson fills them.
        super(0);
    }

    @Override
    public final String toString() {
        return "ActivateResponse{" +
                "result=" + result +
                ", success=" + success +
                ", error=" + error +
                '}';
    }

    /**
     * Dates stay as the raw strings the server sends; no parsing happens here.
     */
    public static class ActivateResult {
        @SerializedName("activationDate")
        public String activationDate;

        @SerializedName("license")
        public LicenseObject license;

        @SerializedName("licenseId")
        public String licenseId;

        @SerializedName("id")
        public String id;

        /**
         * Labels differ from the JSON keys: license prints as licenseObject and id as
         * activationId.
         */
        @Override
        public final String toString() {
            final StringBuilder builder = new StringBuilder()
                    .append("Result{activationDate='").append(activationDate)
                    .append("', licenseObject=").append(license)
                    .append(", licenseId='").append(licenseId)
                    .append("', activationId='").append(id)
                    .append("'}");

            return builder.toString();
        }

        public static class LicenseObject {
            @SerializedName("isActive")
            public boolean isActive;

            @SerializedName("duration")
            public int duration;

            @SerializedName("productSKU")
            public String productSku;

            @SerializedName("editionSKU")
            public String editionSku;

            @SerializedName("editionName")
            public String editionName;

            @SerializedName("expireDate")
            public String expireDate;

            @SerializedName("editionIsFree")
            public boolean editionIsFree;

            /**
             * The JSON key and the field both read "editionsIsGoogle" in the plural, unlike
             * editionIsFree.
             */
            @SerializedName("editionsIsGoogle")
            public boolean editionsIsGoogle;

            @SerializedName("shortKey")
            public String shortKey;

            @Override
            public final String toString() {
                return "LicenseObject{" +
                        "isActive=" + isActive +
                        ", duration=" + duration +
                        ", productSKU='" + productSku + '\'' +
                        ", editionSKU='" + editionSku + '\'' +
                        ", editionName='" + editionName + '\'' +
                        ", expireDate='" + expireDate + '\'' +
                        ", editionIsFree=" + editionIsFree +
                        ", editionsIsGoogle=" + editionsIsGoogle +
                        '}';
            }
        }
    }
}
