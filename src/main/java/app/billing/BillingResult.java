package app.billing;

import com.google.android.gms.internal.play_billing.l_2;
import com.google.android.gms.internal.play_billing.w_2;

import app.builders.BillingResultBuilder;

@SuppressWarnings("unused")
public final class BillingResult {

    public int responseCode;
    public String debugMessage;
    public int subCode;

    /**
     * The builder starts with code 0 and an empty message, so unset fields never print as null.
     */
    public static BillingResultBuilder newBuilder() {
        BillingResultBuilder billingResultBuilder = new BillingResultBuilder(2);
        billingResultBuilder.responseCode = 0;
        billingResultBuilder.debugMessage = "";
        return billingResultBuilder;
    }

    public final String toString() {
        int responseCode = this.responseCode;
        int unusedCode = w_2.a;
        // Codes missing from the lookup map fall back to RESPONSE_CODE_UNSPECIFIED instead of
        // failing, giving e.g. "Response Code: <name>, Debug Message: <text>".
        l_2 responseCode2 =
                (l_2)
                        (l_2.
                                e
                                .containsKey(Integer.valueOf(responseCode))
                         ? l_2.e.get(Integer.valueOf(responseCode))
                         : l_2.RESPONSE_CODE_UNSPECIFIED);

        String debugMessage = this.debugMessage;
        StringBuilder sb = new StringBuilder();
        sb.
                append("Response Code: ")
                .append(responseCode2.toString())
                .append(", ")
                .append("Debug Message: ")
                .append(debugMessage)
        ;
        return String.valueOf(sb);
    }
}
