package app.gms;

/** Stands in for the sign-in API manager that the billing call task names; it holds no state. */
public final class ApiManager {
}
