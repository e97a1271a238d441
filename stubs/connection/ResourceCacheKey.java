package connection;

import okio.BufferedSink;
import okio.BufferedSource;

/**
 * Stand-in for OkHttp's exchange and its connection: the buffered sink and source the connection
 * writes to and reads from.
 */
public final class ResourceCacheKey {
    public final BufferedSource source;
    public final BufferedSink sink;

    public ResourceCacheKey(BufferedSource source, BufferedSink sink) {
        this.source = source;
        this.sink = sink;
    }

    public ResourceCacheKey connection() {
        return this;
    }

    public BufferedSink sink() {
        return sink;
    }

    public BufferedSource source() {
        return source;
    }
}
