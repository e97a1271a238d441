/*
 * Hands out 32 KiB direct buffers from the same queue BufferStore keeps, so buffers given back
 * there are reused here. An empty queue yields a newly allocated one.
 */
package buffers;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/** The small (32 KiB) buffers shared between the erase methods. */
public final class SharedBufferPool {

    public static final ConcurrentLinkedQueue<ByteBuffer> pool = BufferStore.queue;

    private SharedBufferPool() {
    }

    public static ByteBuffer acquire() {
        ByteBuffer buffer;
        synchronized (pool) {
            buffer = pool.poll();
        }
        if (buffer == null) {
            buffer = ByteBuffer.allocateDirect(BufferStore.SIZE);
        }
        buffer.clear();
        return buffer;
    }
}
