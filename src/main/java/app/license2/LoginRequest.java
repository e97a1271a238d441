package app.license2;

import serialization.FieldAlias;

/**
 * rememberClient is false unless set. The two-factor fields stay null unless filled in.
 */
public class LoginRequest {

    @FieldAlias("userNameOrEmailAddress")
    public String userNameOrEmail;

    @FieldAlias("password")
    public String password;

    @FieldAlias("rememberClient")
    public boolean rememberClient;

    @FieldAlias("loginOriginToken")
    public String loginOriginToken;

    @FieldAlias("twoFactorVerificationCode")
    public String twoFactorVerificationCode;

    @FieldAlias("twoFactorRememberClientToken")
    public String twoFactorRememberClientToken;
}
