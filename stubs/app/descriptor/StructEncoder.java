/*
 * Stand-in for the JSON encoder library (firebase-encoders) that the billing event log is written
 * with: an encoder that writes a value as named fields (a JSON object).
 */
package app.descriptor;

public interface StructEncoder extends BaseEncoder {
}
