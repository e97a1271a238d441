/*
 * Overwrites files, directory trees and free space with the byte patterns of an erase method, then
 * optionally deletes what it overwrote. deleteFile runs one clear pass per cycle with that cycle's
 * pattern row. clear walks directories depth first and hands each file to override, which writes a
 * pattern buffer over the full length: through RandomAccessFile for plain paths, or through a
 * content-resolver descriptor for DocumentFile targets. runFreeSpaceFor instead creates a file in
 * the target folder, appends pattern chunks to it each round and deletes it on the main looper.
 * Every loop checks the volatile stopped flag, set by stop() directly or through the local
 * STOP_SHREDMETHOD broadcast, and progress goes to the inherited listeners.
 */
package com.renneza.ishredder.deletion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.documentfile.provider.DocumentFile;

import com.renneza.ishredder.Storage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * The constructor registers for STOP_SHREDMETHOD and stop() unregisters it. stopped is never
 * reset, so an instance cannot run again once stopped; Shredder then builds a new one.
 */
public class ShredMethod extends ShredMethodListener {
    private Context context;
    private BroadcastReceiver stopReceiver;
    /**
     * Local broadcast action; every live instance, registered in its constructor, stops when it is
     * sent.
     */
    public static final String STOP_SHREDMETHOD = "com.renneza.ishredder.deletion.stopshredmethod";

    public ShredMethod(Context context) {
        this.context = context;
        stopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stop();
            }
        };
        // The receiver stays registered until stop() runs.
        LocalBroadcastManager.getInstance(context).registerReceiver(stopReceiver, new IntentFilter(STOP_SHREDMETHOD));
    }

    /**
     * Returns the bytes counted for the whole tree: each file's overwritten length plus each
     * directory's own length. Children are handled first, so a directory is deleted only after its
     * contents.
     */
    private long clear(Context context, DocumentFile file, int[] pattern, boolean delete) {
        long returns = 0;

        // Once stopped, every remaining node returns 0 without being touched.
        if (stopped) {
            return returns;
        }

        if (file.isDirectory()) {
            DocumentFile[] children = file.listFiles();
            if (children != null) {
                for (DocumentFile child : children) {
                    if (stopped)
                        break;
                    returns = clear(context, child, pattern, delete) + returns;
                }
                returns += file.length();
                if (delete) delete(context, file);
            } else {
                // A null child listing still counts the directory and deletes it when asked.
                returns += file.length();
                if (delete) delete(context, file);
            }
        } else {
            returns = returns + override(context, file, pattern, delete);
        }

        return returns;
    }

    /**
     * Same walk for plain paths; a path that no longer exists adds 0.
     */
    private long clear(File file, int[] pattern, boolean delete) {
        long returns = 0;

        if (stopped)
            return returns;

        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (stopped)
                            break;
                        returns = clear(child, pattern, delete) + returns;
                    }
                    returns += file.length();
                    if (delete) delete(context, file);
                } else {
                    returns += file.length();
                    if (delete) delete(context, file);
                }
            } else {
                returns = returns + override(file, pattern, delete);
            }
        }
        return returns;
    }

    /**
     * Milliseconds. stop() sets it to 0, which only affects sleeps not yet begun, because a
     * running Thread.sleep keeps the value it was given.
     */
    private int PRESS_WAITING_TIME = 8000;

    /**
     * The current free-space file, kept in a field so the runnable posted in generateFile can
     * delete it. The runnable reads the field when it runs, not when it is posted.
     */
    private DocumentFile file;
    /**
     * Volatile because stop() can run on another thread while a shred loop reads the flag.
     */
    private volatile boolean stopped = false;

    /**
     * Creates one file and appends chunkCount + 6 chunks of chunkSize bytes (chunk runs from 0 to
     * chunkCount + 5). update() fires only for the first chunkCount chunks. At chunk
     * chunkCount - 5 it pauses for a quarter of PRESS_WAITING_TIME, which is 2000 ms by default.
     */
    private void generateFile(DocumentFile container, int[] pattern, int chunkCount, int chunkSize) {
        // Created with an empty MIME type and the display name .FREESPACEERASE.
        file = container.createFile("", ".FREESPACEERASE");

        // Example: chunkCount 10 gives chunks 0 to 15, sixteen writes in all, with update() for
        // chunks 0 to 9 and the pause at chunk 5. If chunkCount is below 5 the pause chunk is
        // negative and never reached.
        for (int chunk = 0; chunk <= chunkCount + 5; chunk++) {
            if (!stopped) {
                System.out.println(chunk + "/" + chunkCount);

                if (chunk < chunkCount && onFreeSpaceListenerListener != null) {
                    onFreeSpaceListenerListener.update();
                }

                // Mode wa appends, so each chunk goes after the previous one; the stream is
                // reopened and closed for every chunk.
                try (OutputStream outputStream = context.getContentResolver().openOutputStream(file.getUri(), "wa")) {

                    byte[] buffer = new byte[chunkSize];

                    // The buffer is rebuilt for each chunk. A repeating row therefore restarts at
                    // its first byte in every chunk, and a random row gets new bytes each time.
                    // For the row {0x55, 0xAA}, each chunk reads 55 AA 55 AA and so on.
                    if (pattern.length == 1) {
                        if (pattern[0] != -1)
                            Arrays.fill(buffer, (byte) (pattern[0] & 0xFF));
                        else
                            (new SecureRandom()).nextBytes(buffer);
                    } else {
                        int patternIndex = 0;
                        for (int ix = 0; ix < buffer.length; ix++) {
                            buffer[ix] = (byte) (pattern[patternIndex] & 0xFF);

                            if (patternIndex == pattern.length - 1)
                                patternIndex = 0;
                            else
                                patternIndex++;
                        }
                    }

                    outputStream.write(buffer);
                    outputStream.close();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("IOException");
                }

                if (chunk == chunkCount - 5)
                    try {
                        Thread.sleep(PRESS_WAITING_TIME / 4);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
            }
        }

        // Drops anything still pending on this instance's handler, then deletes the file on the
        // main looper.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    file.delete();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

        // Full wait after the post, 8000 ms unless stop() ran first. If this thread is the main
        // thread, the posted delete can only run after the sleep ends.
        try {
            Thread.sleep(PRESS_WAITING_TIME);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback chunk size in bytes. SelectedData also uses it, and override(File) uses it when
     * free heap reads as 0 or less.
     */
    public static int maxMemory = 50000;
    private Runtime runtime = Runtime.getRuntime();

    private long override(Context context, DocumentFile file, int[] pattern, boolean delete) {
        long returns = 0;

        // A provider path that also exists on the file system goes to the plain File overload
        // instead, which adds the media scan.
        if (file.getUri().getPath().contains("/storage/") && new File(file.getUri().getPath()).exists()) {
            returns += override(new File(file.getUri().getPath()), pattern, delete);
        } else {
            // A zero length makes an empty buffer and no writes, but the file is still deleted
            // when asked.
            long length = file.length();
            long size = length;

            // The buffer is capped at 90% of free heap; it is then written as often as needed to
            // cover the whole length.
            if (size >= runtime.freeMemory()) {
                size = (long) (runtime.freeMemory() * 0.9);
            }

            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                byte[] buffer = new byte[(int) size];

                // Mode rw opens the descriptor at offset 0, so the writes cover the existing bytes
                // from the start.
                parcelFileDescriptor =
                        context.getContentResolver().openFileDescriptor(file.getUri(), "rw");

                FileOutputStream fileOutputStream =
                        new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                BufferedOutputStream out = new BufferedOutputStream(fileOutputStream);

                if (pattern.length == 1) {
                    if (pattern[0] != -1)
                        Arrays.fill(buffer, (byte) (pattern[0] & 0xFF));
                    else
                        (new SecureRandom()).nextBytes(buffer);
                } else {
                    int patternIndex = 0;
                    for (int ix = 0; ix < buffer.length; ix++) {
                        buffer[ix] = (byte) (pattern[patternIndex] & 0xFF);

                        if (patternIndex == pattern.length - 1)
                            patternIndex = 0;
                        else
                            patternIndex++;
                    }
                }

                // Example: a 10 MB length with 4 MB of free heap gives a 3.6 MB buffer, written as
                // 3.6, 3.6 and then 2.8 MB.
                for (long written = 0; written < length; written += size) {
                    out.write(buffer, 0, (int) Math.min(size, length - written));
                }
                out.flush();
                out.close();
                returns += length;
                // Reached only when every write and the close succeed; an exception skips the
                // delete and leaves the result at 0.
                if (delete) delete(context, file);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the descriptor whether or not writing succeeded.
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return returns;
    }

    /**
     * Overwrites in place, one chunk per pass, with each pass reopening the file and building a
     * fresh buffer.
     */
    private long override(File file, int[] pattern, boolean delete) {
        long returns = 0;

        long size = file.length();
        // Free heap is read here for the chunk size and read again for the comparison below, so
        // the two readings can differ.
        long max = runtime.freeMemory();
        if (max <= 0)
            max = maxMemory;
        int times = 1;
        long length = size;
        // Example: with size 100 MB and max 30 MB, times = ceil(100 / 30) = 4. Chunks go to
        // offsets 0, 30, 60 and 90 MB, and the last one is cut at the original length.
        if (size >= runtime.freeMemory()) {
            times = (int) Math.ceil((double) size / max);
            size = max;
        }

        RandomAccessFile randomAccessFile = null;

        try {
            for (int i = 0; i < times; i++) {
                // Opened in rw mode, so the file is not truncated and writing within it keeps its
                // length.
                randomAccessFile = new RandomAccessFile(file, "rw");

                byte[] buffer = new byte[(int) size];

                if (pattern.length == 1) {
                    if (pattern[0] != -1)
                        Arrays.fill(buffer, (byte) (pattern[0] & 0xFF));
                    else
                        (new SecureRandom()).nextBytes(buffer);
                } else {
                    int patternIndex = 0;
                    for (int ix = 0; ix < buffer.length; ix++) {
                        buffer[ix] = (byte) (pattern[patternIndex] & 0xFF);

                        if (patternIndex == pattern.length - 1)
                            patternIndex = 0;
                        else
                            patternIndex++;
                    }
                }

                randomAccessFile.seek(i * size);
                // i * size is promoted to long, so large offsets do not overflow.
                randomAccessFile.write(buffer, 0, (int) Math.min(size, length - i * size));
                randomAccessFile.close();
            }
            // Counts the file's length, which the in-place writes leave unchanged, then rescans
            // before any deletion.
            returns += file.length();
            scanMedia(file);
            if (delete) delete(context, file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            // Closes the last handle if an exception interrupted a pass before its own close.
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return returns;
    }

    /**
     * Asks the media scanner to re-read the path, both through MediaScannerConnection and through
     * the scan-file broadcast.
     */
    private void scanMedia(File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        context.sendBroadcast(
                new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
    }

    /**
     * started and finished fire even when stopped, in which case finished reports the bytes
     * counted so far. shredSize adds one tree total per cycle. Example: a 1 MB file with 3 cycles
     * reports 3 MB; with delete set, cycles 1 and 2 only overwrite while cycle 3 overwrites and
     * deletes.
     */
    public void deleteFile(EraseMethods.EraseMethod erase, DocumentFile file , boolean delete) {
        long shredSize = 0;

        if (onShredListener != null)
            onShredListener.started(file.getUri().getPath());

        // With delete set, only the last cycle removes the target.
        for (int i = 0; i < erase.cycles; i++) {
            // erase.pattern must have at least erase.cycles rows, or indexing it throws.
            if (!stopped)
                shredSize = shredSize + clear(context, file, erase.pattern[i], delete && i == erase.cycles - 1);
        }

        if (onShredListener != null) {
            onShredListener.finished(shredSize);
        }
    }

    /**
     * Same flow for plain paths, reporting the absolute path to started.
     */
    public void deleteFile(EraseMethods.EraseMethod erase, File file , boolean delete) {
        long shredSize = 0;

        if (onShredListener != null)
            onShredListener.started(file.getAbsolutePath());

        for (int i = 0; i < erase.cycles; i++) {
            if (!stopped)
                shredSize = shredSize + clear(file, erase.pattern[i], delete && i == erase.cycles - 1);
        }

        if (onShredListener != null) {
            onShredListener.finished(shredSize);
        }
    }

    public boolean hasOnFreeSpaceListenerListener() {
        return onFreeSpaceListenerListener != null;
    }

    /**
     * availableSize is measured once, before any round, and added once per round that finishes
     * unstopped. chunkCount is passed on to generateFile.
     */
    public void runFreeSpaceFor(EraseMethods.EraseMethod erase, DocumentFile f, int chunkCount, int capacity) {
        long shredSize = 0;

        // started receives chunkCount, the path and the number of rounds before free space is
        // measured.
        if (onFreeSpaceListenerListener != null) {
            onFreeSpaceListenerListener.started(chunkCount, f.getUri().getPath(), erase.cycles);
        }

        long availableSize = Storage.getAvailableSize(context, f);

        // With no measurable free space no round runs, but started and finished still fire, and
        // finished reports 0.
        if (availableSize > 0) {
            for (int i = 0; i < erase.cycles; i++) {
                if (!stopped) {
                    if (onFreeSpaceListenerListener != null) {
                        onFreeSpaceListenerListener.round(chunkCount, f.getUri().getPath(), i + 1, erase.cycles);
                    }
                    // capacity is the chunk size in bytes for every append in this round.
                    generateFile(f, erase.pattern[i], chunkCount, capacity);
                    // A round cut short by stop adds nothing, since this check follows
                    // generateFile.
                    if (!stopped) {
                        shredSize += availableSize;
                    }
                }
            }
        }

        if (onFreeSpaceListenerListener != null) {
            // Reports whether the run was stopped, together with availableSize times the completed
            // rounds. For example, 2 GB free and 3 finished rounds report 6 GB.
            onFreeSpaceListenerListener.finished(stopped, shredSize);
        }
    }

    /**
     * Tied to the main looper, so posted deletes run on the main thread whichever thread built
     * this object.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Setting PRESS_WAITING_TIME to 0 shortens the remaining sleeps. The shred loops check stopped
     * between items and chunks.
     */
    public void stop() {
        stopped = true;
        PRESS_WAITING_TIME = 0;
        // Detaches the stop receiver, so this instance no longer reacts to the broadcast.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(stopReceiver);
    }
}
