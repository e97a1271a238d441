/*
 * Gson model of a login request; userNameOrEmail is sent under the key "userNameOrEmailAddress",
 * and the two-factor fields carry a code and a remembered-client token.
 */
package app.license2;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @SerializedName("userNameOrEmailAddress")
    public String userNameOrEmail;

    @SerializedName("password")
    public String password;

    @SerializedName("rememberClient")
    public boolean rememberClient;

    @SerializedName("loginOriginToken")
    public String loginOriginToken;

    @SerializedName("twoFactorVerificationCode")
    public String twoFactorVerificationCode;

    @SerializedName("twoFactorRememberClientToken")
    public String twoFactorRememberClientToken;
}
