/*
 * Stand-in for the event transport library (datatransport) that the billing event log is sent
 * through: a backend that delivers logged events to one destination.
 */
package backend;

public interface Backend {
}
