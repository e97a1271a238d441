/*
 * Stand-in for the event transport library (datatransport) that the billing event log is sent
 * through: a clock the transport reads times from.
 */
package app.clock;

public interface ConfigValue {

    long getTime();
}
