package exchange;

import common.DataSink;

/**
 * Stand-in for OkHttp's request-body sink of an exchange: forwards to the connection's sink and
 * counts the bytes written against the expected length (-1 = unknown).
 */
public final class FetcherImpl extends okio.ForwardingSink implements DataSink {
    public final Object exchange;
    public final long contentLength;
    public final boolean duplex;
    public long bytesReceived;

    public FetcherImpl(Object exchange, okio.Sink sink, long contentLength, boolean duplex) {
        super(sink);
        this.exchange = exchange;
        this.contentLength = contentLength;
        this.duplex = duplex;
    }

    @Override
    public void write(okio.Buffer source, long byteCount) throws java.io.IOException {
        if (contentLength != -1L && bytesReceived + byteCount > contentLength) {
            throw new java.net.ProtocolException("expected " + contentLength + " bytes but received " + (bytesReceived + byteCount));
        }
        super.write(source, byteCount);
        bytesReceived += byteCount;
    }
}
