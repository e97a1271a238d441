/*
 * Produces pseudo-random bytes as a chain of 20-byte SHA-1 blocks from a 20-byte SecureRandom seed
 * and hands them out in a reusable ByteBuffer. generateBytes takes the unread tail of the last
 * block first, then whole blocks, then part of one more block, recording the unused part in
 * leftover. wrapBuffer copies the result into a pooled or newly allocated buffer. releaseBuffer
 * ends the block chain and gives the buffer back; reset also zeroes the seed and drops the digest.
 */
package wipe;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.wipe.WipeOption;
import buffers.BufferAllocator;
import buffers.SharedBufferPool;

public final class PrngWipeMethod extends WipeOption {
   public MessageDigest digest;
   public byte[] seed;
   public byte[] block;
   /**
    * The count of trailing bytes of block not yet handed out, always 0 to 19.
    */
   public int leftover;
   public ByteBuffer buffer;

   @Override
   public final void reset() {
      // The seed is zeroed before the reference is dropped, so its bytes do not stay in the array.
      if(this.seed != null) {
         Arrays.fill(this.seed, (byte)0);
         this.seed = null;
      }

      this.digest = null;
      this.releaseBuffer();
   }

   @Override
   public final void setCycles(int cycle) {
      // releaseBuffer also clears block and leftover, so the next chain starts again from SHA-1 of
      // the seed. On cycle 3, reset also drops the seed and digest, and its own releaseBuffer call
      // finds nothing left to release.
      this.releaseBuffer();
      if(cycle == 3) {
         this.reset();
      }

   }

   public final ByteBuffer wrapBuffer(byte[] buf) {
      if(this.buffer == null) {
         // The condition reduces to index == 1, which takes a buffer from SharedBufferPool; any
         // other index allocates through BufferAllocator.
         if(this.index != 0 && this.index == 1) {
            this.buffer = SharedBufferPool.acquire();
         } else {
            this.buffer = BufferAllocator.allocate();
         }
      } else {
         ((Buffer)this.buffer).clear();
      }

      // put followed by flip leaves the buffer readable from 0 to buf.length. A buf larger than
      // the capacity makes put throw BufferOverflowException, which generateBytes catches and
      // turns into null.
      this.buffer.put(buf);
      ((Buffer)this.buffer).flip();
      return this.buffer;
   }

   // Each block is the SHA-1 of the previous block XORed with the random seed.
   public final void nextBlock(MessageDigest digest) {
      if(this.block == null) {
         // The seed is created on first use in either branch and survives releaseBuffer; only
         // reset clears it.
         if(this.seed == null) {
            this.seed = new byte[20];
            (new SecureRandom()).nextBytes(this.seed);
         }

         this.block = digest.digest(this.seed);
      } else {
         if(this.seed == null) {
            this.seed = new byte[20];
            (new SecureRandom()).nextBytes(this.seed);
         }

         byte[] block = this.block;
         byte[] out = this.seed;
         // Both arrays are 20 bytes, a SHA-1 digest and the seed, so max is 20.
         int max = Math.min(block.length, out.length);
         byte[] copy = new byte[max];

         for(int i = 0; i < max; ++i) {
            int tmp = block[i];
            tmp ^= out[i];
            copy[i] = (byte)tmp;
         }

         this.block = digest.digest(copy);
      }

   }

   public final ByteBuffer generateBytes(int length) {
      // An undrained buffer is returned as it is and length is ignored, so callers must read it to
      // the end before new bytes are made.
      if(this.buffer != null && this.buffer.hasRemaining()) {
         return this.buffer;
      } else {
         try {
            if(this.digest == null) {
               this.digest = MessageDigest.getInstance("SHA-1");
            }

            MessageDigest digest = this.digest;
            byte[] buff = new byte[length];
            int cursor = 0;
            if(this.leftover > 0) {
               int min = this.leftover;
               // Use up the unread tail of the previous block first.
               if(this.block != null) {
                  int diff = length - this.leftover;
                  // Worked example: with leftover 10 and length 4, diff is -6, overlap is 6 and
                  // min is 4, so block[10..14) is copied and leftover drops to 6. With length 30,
                  // overlap is 0 and all of block[10..20) is copied, leaving cursor at 10.
                  int overlap = Math.abs(Math.min(diff, 0));
                  min -= overlap;
                  if(min > 0) {
                     int padLen = this.block.length - this.leftover;
                     System.arraycopy(this.block, padLen, buff, 0, min);
                     cursor = min;
                  } else {
                     cursor = 0;
                  }
               } else {
                  cursor = 0;
               }

               // If there was no block, min keeps the whole leftover, so that count is dropped to
               // 0 without copying any bytes.
               this.leftover -= min;
               if(cursor >= length) {
                  return this.wrapBuffer(buff);
               }
            }

            int bytesRead = cursor;
            // Whole blocks fill the middle; for example, length 50 from cursor 0 takes two blocks
            // and reaches 40.
            while(bytesRead + 20 <= length) {
               this.nextBlock(digest);
               System.arraycopy(this.block, 0, buff, bytesRead, 20);
               bytesRead += 20;
            }

            int remaining = length - bytesRead;
            if(remaining > 0) {
               this.nextBlock(digest);
               System.arraycopy(this.block, 0, buff, bytesRead, remaining);
               // Continuing that example, the last 10 bytes are copied from a third block and
               // leftover becomes 10 for the next call.
               this.leftover = 20 - remaining;
            }

            return this.wrapBuffer(buff);
         } catch (Exception e) {
            // Any failure, such as SHA-1 being unavailable, is printed and the caller gets null.
            e.printStackTrace();
            return null;
         }
      }
   }

   public final void releaseBuffer() {
      this.block = null;
      this.leftover = 0;
      if(this.buffer != null) {
         // A buffer with capacity 32768 is cleared and offered back to SharedBufferPool.pool under
         // the pool's lock; any other buffer is freed through BufferAllocator.
         if(this.buffer.capacity() == 32768) {
            // Return the buffer to the shared pool for reuse.
            ConcurrentLinkedQueue pool = SharedBufferPool.pool;
            synchronized(pool) {
               ((Buffer)this.buffer).clear();
               pool.offer(this.buffer);
            }
         } else {
            BufferAllocator.free(this.buffer);
         }

         this.buffer = null;
      }

   }

   public PrngWipeMethod() {
      super(0);
   }
}
