/*
 * Reuses 1 MiB direct buffers through BufferPool's queue. allocate takes a spare or makes a new
 * one, and free puts back only buffers of exactly that capacity.
 */
package buffers;

import java.nio.ByteBuffer;

/** Hands out large (1 MiB) buffers and takes them back. */
public final class BufferAllocator {

    private BufferAllocator() {
    }

    public static ByteBuffer allocate() {
        ByteBuffer buffer;
        synchronized (BufferPool.queue) {
            buffer = BufferPool.queue.poll();
        }
        if (buffer == null) {
            buffer = ByteBuffer.allocateDirect(BufferPool.SIZE);
        }
        // Clearing resets position and limit, so a reused buffer starts empty and full-length.
        buffer.clear();
        return buffer;
    }

    public static void free(ByteBuffer buffer) {
        if (buffer != null && buffer.capacity() == BufferPool.SIZE) {
            synchronized (BufferPool.queue) {
                buffer.clear();
                BufferPool.queue.offer(buffer);
            }
        }
    }
}
