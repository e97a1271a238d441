/*
 * Mutable holder for a request's success flag, message and code.
 */
package app.billing;

public final class RequestStatus {

    public boolean success;
    public String message;
    public int code;

}
