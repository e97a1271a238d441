package buffers;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Spare small (32 KiB) write buffers, kept for reuse. */
public final class BufferStore {

    public static final int SIZE = 32768;
    public static final ConcurrentLinkedQueue<ByteBuffer> queue = new ConcurrentLinkedQueue<>();

    private BufferStore() {
    }
}
