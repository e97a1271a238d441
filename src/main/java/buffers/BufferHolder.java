package buffers;

import java.nio.ByteBuffer;

/**
 * The buffer one overwrite writes from. Type 1 uses small (32 KiB) buffers, type 2 large (1 MiB)
 * ones. refill is set when the next write needs new bytes (random data, or a short last block);
 * external marks a buffer that belongs to an erase method and is not returned to the pools.
 */
public final class BufferHolder {

    public final int type;
    public ByteBuffer buffer;
    public boolean refill = true;
    public boolean external;

    public BufferHolder(int type) {
        this.type = type;
    }

    /** Puts the bytes into the buffer, ready to write; random bytes must be made anew each time. */
    public final void setBytes(byte[] bytes, boolean random) {
        if (buffer == null || external || buffer.capacity() < bytes.length) {
            release();
            buffer = take(bytes.length);
            external = false;
        }
        buffer.clear();
        buffer.put(bytes);
        buffer.flip();
        refill = random;
    }

    private ByteBuffer take(int length) {
        if (type == 1 && length <= BufferStore.SIZE) {
            return SharedBufferPool.acquire();
        }
        if (length <= BufferPool.SIZE) {
            return BufferAllocator.allocate();
        }
        return ByteBuffer.allocateDirect(length);
    }

    /** Gives the buffer back to its pool. */
    public final void release() {
        ByteBuffer old = buffer;
        buffer = null;
        if (old == null || external) {
            return;
        }
        if (old.capacity() == BufferStore.SIZE) {
            synchronized (BufferStore.queue) {
                old.clear();
                BufferStore.queue.offer(old);
            }
        } else {
            BufferAllocator.free(old);
        }
    }
}
