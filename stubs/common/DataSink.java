package common;

/**
 * Stand-in for OkHttp's request-body sink of an exchange: an okio Sink.
 */
public interface DataSink extends okio.Sink {
}
