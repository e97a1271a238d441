package app.license2;

import serialization.FieldAlias;

/**
 * acceptsMarketing is false unless set, and captchaResponse stays null unless filled in.
 */
public class RegisterRequest {

    @FieldAlias("name")
    public String name;

    @FieldAlias("surname")
    public String surname;

    @FieldAlias("userName")
    public String userName;

    @FieldAlias("emailAddress")
    public String emailAddress;

    @FieldAlias("password")
    public String password;

    @FieldAlias("acceptsMarketing")
    public boolean acceptsMarketing;

    @FieldAlias("captchaResponse")
    public String captchaResponse;
}
