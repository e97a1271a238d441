package app.billing;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Stand-in for the billing library's internal helper that turns an exception into log details. */
public final class StackTraces {

    private StackTraces() {
    }

    public static String getDetails(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
