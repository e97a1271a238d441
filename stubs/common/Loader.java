package common;

/**
 * Stand-in for OkHttp's stream pair of a connection (the streams a web socket or duplex call
 * reads and writes).
 */
public interface Loader {
    DataSource getSource();

    DataSink getSink();
}
