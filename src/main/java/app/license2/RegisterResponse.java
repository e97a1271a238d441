/*
 * Gson model for a sign-up reply: success and error plus a result whose only field, canLogin, says
 * whether the new account can log in.
 */
package app.license2;

import com.google.gson.annotations.SerializedName;

public class RegisterResponse extends GeneralResponse {

    @SerializedName("result")
    public RegisterResult result;

    public RegisterResponse() {
        super(0);
    }

    @Override
    public final String toString() {
        return "RegisterResponse{" +
                "success=" + success +
                ", error=" + error +
                ", result=" + result +
                '}';
    }

    public static class RegisterResult {
        /**
         * False when the reply has no result data for this key.
         */
        @SerializedName("canLogin")
        public boolean canLogin;

        @Override
        public final String toString() {
            return "Result{" +
                    "canLogin=" + canLogin +
                    '}';
        }
    }
}
