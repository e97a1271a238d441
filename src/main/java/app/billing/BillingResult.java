/*
 * Describes a store response as a numeric code plus a debug message inherited from BillingStatus,
 * and adds a subCode field. It also maps codes to their names for display. newBuilder starts every
 * result at code 0, which codeName reports as OK, with an empty message.
 */
package app.billing;

import app.builders.BillingResultBuilder;

@SuppressWarnings("unused")
public class BillingResult extends billing.BillingStatus {

    public int subCode;

    /**
     * Presets code 0 and an empty debug message, so a builder used without setters produces an OK
     * result.
     */
    public static BillingResultBuilder newBuilder() {
        BillingResultBuilder billingResultBuilder = new BillingResultBuilder(2);
        billingResultBuilder.responseCode = 0;
        billingResultBuilder.debugMessage = "";
        return billingResultBuilder;
    }

    public final String toString() {
        int responseCode = this.responseCode;
        // Codes missing from the lookup fall back to RESPONSE_CODE_UNSPECIFIED instead of
        // failing, giving e.g. "Response Code: <name>, Debug Message: <text>".
        String responseCode2 = codeName(responseCode);

        String debugMessage = this.debugMessage;
        StringBuilder sb = new StringBuilder();
        sb.
                append("Response Code: ")
                .append(responseCode2)
                .append(", ")
                .append("Debug Message: ")
                .append(debugMessage)
        ;
        return String.valueOf(sb);
    }

    /** The store's name for a response code. */
    public static String codeName(int responseCode) {
        switch (responseCode) {
            case -3: return "SERVICE_TIMEOUT";
            case -2: return "FEATURE_NOT_SUPPORTED";
            case -1: return "SERVICE_DISCONNECTED";
            case 0: return "OK";
            case 1: return "USER_CANCELED";
            case 2: return "SERVICE_UNAVAILABLE";
            case 3: return "BILLING_UNAVAILABLE";
            case 4: return "ITEM_UNAVAILABLE";
            case 5: return "DEVELOPER_ERROR";
            case 6: return "ERROR";
            case 7: return "ITEM_ALREADY_OWNED";
            case 8: return "ITEM_NOT_OWNED";
            default: return "RESPONSE_CODE_UNSPECIFIED";
        }
    }
}
