package exchange;

import common.DataSource;

/**
 * Stand-in for OkHttp's response-body source of an exchange: forwards to the connection's source
 * and counts the bytes read.
 */
public final class DataFetcherImpl extends okio.ForwardingSource implements DataSource {
    public final Object exchange;
    public final long contentLength;
    public final boolean duplex;
    public long bytesReceived;

    public DataFetcherImpl(Object exchange, okio.Source source, long contentLength, boolean duplex) {
        super(source);
        this.exchange = exchange;
        this.contentLength = contentLength;
        this.duplex = duplex;
    }

    @Override
    public long read(okio.Buffer sink, long byteCount) throws java.io.IOException {
        long read = super.read(sink, byteCount);
        if (read != -1L) bytesReceived += read;
        return read;
    }
}
