package app.license2;

import serialization.FieldAlias;

public class ActivateResponse extends GeneralResponse {

    @FieldAlias("result")
    public ActivateResult result;

    /**
     * The int constructor ignores its argument and behaves like the no-argument one.
     */
    public ActivateResponse() {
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
     * Keys come from the FieldAlias values, so Java names can change but alias strings must stay
     * as spelled.
     */
    public static class ActivateResult {
        @FieldAlias("activationDate")
        public String activationDate;

        @FieldAlias("license")
        public LicenseObject license;

        @FieldAlias("licenseId")
        public String licenseId;

        @FieldAlias("id")
        public String id;

        /**
         * Log labels differ from the keys: license prints as licenseObject and id prints as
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

        /**
         * Dates arrive as unparsed strings. duration and the boolean flags read as 0 and false
         * when not set.
         */
        public static class LicenseObject {
            @FieldAlias("isActive")
            public boolean isActive;

            @FieldAlias("duration")
            public int duration;

            @FieldAlias("productSKU")
            public String productSku;

            @FieldAlias("editionSKU")
            public String editionSku;

            @FieldAlias("editionName")
            public String editionName;

            @FieldAlias("expireDate")
            public String expireDate;

            @FieldAlias("editionIsFree")
            public boolean editionIsFree;

            /**
             * The key keeps its exact spelling, "editionsIsGoogle", unlike isGoogle in DeviceInfo.
             */
            @FieldAlias("editionsIsGoogle")
            public boolean editionsIsGoogle;

            @FieldAlias("shortKey")
            public String shortKey;

            /**
             * shortKey is left out of this text.
             */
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
