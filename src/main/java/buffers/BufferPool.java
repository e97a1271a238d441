package buffers;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Spare large (1 MiB) write buffers, kept for reuse. */
public final class BufferPool {

    public static final int SIZE = 1024 * 1024;
    public static final ConcurrentLinkedQueue<ByteBuffer> queue = new ConcurrentLinkedQueue<>();

    private BufferPool() {
    }
}
