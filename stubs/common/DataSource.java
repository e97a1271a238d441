package common;

/**
 * Stand-in for OkHttp's response-body source of an exchange: an okio Source.
 */
public interface DataSource extends okio.Source {
}
