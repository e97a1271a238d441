package api;

/**
 * Stand-in for the options object of a Play services API (the client-telemetry API's settings).
 * The project only passes it along; it holds nothing.
 */
public final class ApiSettings {
}
