/*
 * Stand-in for the JSON encoder library (firebase-encoders) that the billing event log is written
 * with: an encoder that writes a value as one plain value.
 */
package app.descriptor;

public interface ScalarEncoder extends BaseEncoder {
}
