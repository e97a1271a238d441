package app.license2;

import serialization.FieldAlias;

public class LoginResponse extends GeneralResponse {

    @FieldAlias("result")
    public LoginResult result;

    public LoginResponse() {
        super(0);
    }

    /**
     * Prints only result, leaving out success and error, unlike the other responses.
     */
    @Override
    public final String toString() {
        return "LoginResponse{" +
                "result=" + result +
                '}';
    }

    /**
     * The expiry values and dateBaseInMillis are strings, so they must be parsed before any
     * arithmetic.
     */
    public static class LoginResult {
        @FieldAlias("accessToken")
        public String accessToken;

        @FieldAlias("encryptedAccessToken")
        public String encryptedAccessToken;

        @FieldAlias("expireInSeconds")
        public String expireInSeconds;

        @FieldAlias("refreshToken")
        public String refreshToken;

        @FieldAlias("refreshTokenExpireInSeconds")
        public String refreshTokenExpireInSeconds;

        @FieldAlias("loginOriginToken")
        public String loginOriginToken;

        @FieldAlias("requiresTwoFactorVerification")
        public boolean requiresTwoFactorVerification;

        @FieldAlias("userId")
        public int userId;

        @FieldAlias("dateBaseInMillis")
        public String dateBaseInMillis;

        /**
         * requiresTwoFactorVerification and userId are left out of this text.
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
