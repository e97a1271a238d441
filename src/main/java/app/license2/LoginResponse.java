/*
 * Gson model for a login reply: success and error plus a result holding access and refresh tokens,
 * their lifetimes and the two-factor flag.
 */
package app.license2;

import com.google.gson.annotations.SerializedName;

public class LoginResponse extends GeneralResponse {

    @SerializedName("result")
    public LoginResult result;

    public LoginResponse() {
        super(0);
    }

    /**
     * Prints only result; success and error are left out of this text.
     */
    @Override
    public final String toString() {
        return "LoginResponse{" +
                "result=" + result +
                '}';
    }

    public static class LoginResult {
        @SerializedName("accessToken")
        public String accessToken;

        @SerializedName("encryptedAccessToken")
        public String encryptedAccessToken;

        /**
         * Lifetimes are kept as strings exactly as sent; callers must parse them before doing any
         * arithmetic.
         */
        @SerializedName("expireInSeconds")
        public String expireInSeconds;

        @SerializedName("refreshToken")
        public String refreshToken;

        @SerializedName("refreshTokenExpireInSeconds")
        public String refreshTokenExpireInSeconds;

        @SerializedName("loginOriginToken")
        public String loginOriginToken;

        /**
         * False when the key is absent, as for any unset Java boolean.
         */
        @SerializedName("requiresTwoFactorVerification")
        public boolean requiresTwoFactorVerification;

        /**
         * Stays 0 when the key is absent.
         */
        @SerializedName("userId")
        public int userId;

        /**
         * A string as well; nothing here converts it to a number.
         */
        @SerializedName("dateBaseInMillis")
        public String dateBaseInMillis;

        /**
         * Prints the token and time fields only; requiresTwoFactorVerification and userId are not
         * included.
         */
        @Override
        public final String toString() {
            final StringBuilder builder = new StringBuilder()
                    .append("Result{accessToken='").append(accessToken)
                    .append("', encryptedAccessToken='").append(encryptedAccessToken)
                    .append("', expireInSeconds='").append(expireInSeconds)
                    .append("', refreshToken='").append(refreshToken)
                    .append("', refreshTokenExpireInSeconds='").append(refreshTokenExpireInSeconds)
                    .append("', loginOriginToken='").append(loginOriginToken)
                    .append("', dateBaseInMillis='").append(dateBaseInMillis)
                    .append("'}");

            return builder.toString();
        }
    }
}
