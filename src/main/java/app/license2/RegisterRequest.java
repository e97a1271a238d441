/*
 * Gson model of a sign-up request: name, surname, user name, email, password, a marketing opt-in
 * flag and a captcha answer.
 */
package app.license2;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {

    @SerializedName("name")
    public String name;

    @SerializedName("surname")
    public String surname;

    @SerializedName("userName")
    public String userName;

    @SerializedName("emailAddress")
    public String emailAddress;

    @SerializedName("password")
    public String password;

    @SerializedName("acceptsMarketing")
    public boolean acceptsMarketing;

    @SerializedName("captchaResponse")
    public String captchaResponse;
}
