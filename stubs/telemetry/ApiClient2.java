package telemetry;

/**
 * Stand-in for Play services' client-telemetry API client builder. The project only passes it
 * along; it holds nothing.
 */
public class ApiClient2 {
}
