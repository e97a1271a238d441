/*
 * Stand-in for the event transport library's (datatransport) delivery priority of a logged event.
 */
package model.event;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
