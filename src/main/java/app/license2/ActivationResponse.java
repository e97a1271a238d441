package app.license2;

import app.license3.License;

import serialization.FieldAlias;

public class ActivationResponse extends GeneralResponse {
    @FieldAlias("result")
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

    /**
     * license uses the shared License type rather than ActivateResult.LicenseObject.
     */
    public static class ActivationResult {
        @FieldAlias("id")
        public String id;

        @FieldAlias("fingerPrint")
        public String fingerPrint;

        @FieldAlias("activationDate")
        public String activationDate;

        @FieldAlias("license")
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
