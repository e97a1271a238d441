package app.billing;

/** Stand-in for the billing library's subscription update parameters: old purchase token, mode. */
public class UpdateParams {
    public String token;
    public int mode;
}
