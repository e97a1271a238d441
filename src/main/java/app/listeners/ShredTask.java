/*
 * Runs one shred job for its service in the background. It sizes every selected item, overwrites
 * each one with every pass pattern of the service's wipe option, deletes it, and records
 * DeletionResult entries. Plain files go through shredPath, overwriteFile and deleteFile.
 * Storage-framework documents go through shredDocumentTree, overwriteDocument and
 * deleteDocumentTree. A selected storage gets an optional complete erase of its contents, then
 * free-space passes that fill the volume with .FREESPACEERASE files and remove them again. Byte
 * counts flow from the write loops into reporter and counter objects, then through publishProgress
 * into onProgressUpdate, which refreshes the notification and the bound activity. After
 * doInBackground, onPostExecute or onCancelled calls showFinishedNotification, which posts the
 * final notice and stops the service.
 */
package app.listeners;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.provider.ContactsContract;
import android.provider.DocumentsContract;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;
import com.renneza.ishredder.activity.Home;
import com.renneza.ishredder.activity.settings.SettingsReport;
import com.renneza.ishredder.service.ShredService;

import app.billing.AppUtils;
import app.cleaner.files.FileCategory;
import app.contacts.Contact;
import app.contacts.SizeInfo;
import app.support.StorageVolume2;
import app.tasks.BackgroundTask;
import app.tasks.ProgressInfo;
import app.tasks.TextHolder;
import app.tasks.Throttle;
import app.wipe.WipeAlgorithm;
import app.wipe.WipeOption;

import buffers.BufferHolder;
import buffers.BufferPool;
import buffers.BufferStore;

import progress.ByteSink;
import progress.EventSink;

import compat.ColorCompat;
import compat.NotificationBuilder;
import compat.NotificationSender;

import documents.TextProvider;

import info.DeviceInfo;

import logging.Logger2;

import media.AudioItem;
import media.ImageItem;
import media.VideoItem;

import notifications.NotificationHelper;

import report.DeletionResult;
import report.ReportData;

import search.Page;
import search.PageSet;
import search.SearchController;

import app.common.DelegateWrapper;

import threads.MainThread;

import util.PermissionUtil;

import wipe.PrngWipeMethod;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * One instance carries the state of a single run. Nothing here resets the counters, itemStats or
 * reportEntries, so their values describe everything done since the instance was built, and the
 * saved report reads them at the end of doInBackground.
 */
public final class ShredTask extends BackgroundTask {

    // This class shreds and deletes all selected items of the ShredService

    public static final int DEFAULT_MODE = 0;

    /**
     * Supplies the wipe option (pass patterns, algorithm, mode), the list of selection
     * controllers, preferences, the content resolver, and the notification and activity hooks that
     * every stage of the run uses.
     */
    public final ShredService service;

    /**
     * Latest progress accepted by onProgressUpdate while not cancelled. Its total percent decides
     * whether a cancelled run still counts as completed, both in the saved report and in the
     * finished notification.
     */
    public ProgressInfo lastProgress = null;
    /**
     * Progress last pushed to the notification. Each new update is compared with it, so the
     * notification is rebuilt only when the whole percent rises, the title changes or the update
     * is forced.
     */
    public ProgressInfo notifiedProgress = null;

    /**
     * Checked before every chunk written by fillFreeSpace and fillFreeSpaceDocument. When it is
     * true, it is cleared and the fill ends through an IOException that the fill method itself
     * catches.
     */
    public boolean deviceFull = false;

    /**
     * Handler on the main looper. resetDeviceFull drops every callback and message still queued on
     * it before a fill starts and after fills end.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final androidx.activity.MainThreadTask stopRunnable = new androidx.activity.MainThreadTask(7, this);

    public ShredTask(ShredService service) {
        this.service = service;
    }

    public long lastUpdateTime = 0;
    /**
     * Returns true at most once per 250 ms, and the gap must exceed 250. With lastUpdateTime at
     * 1000, a call at 1250 returns false, while one at 1251 returns true and moves the mark to
     * 1251. Callers that force an update publish whatever this returns.
     */
    public final boolean shouldPublish() {
        long now = System.currentTimeMillis();
        // Try to update UI only every 1/4 second
        if (now - lastUpdateTime > 250) {
            lastUpdateTime = now;
            return true;
        }
        return false;
    }

    // =================================================================================================================
    // Task process methods & helper classes
    // =================================================================================================================

    // Stats
    public long extraBytes = 0; // Contacts and clipboard bytes wasted
    /**
     * Summed with extraBytes into the shredded byte count of the saved report.
     */
    public long reportedBytes = 0;
    /**
     * Every size is multiplied by the pass count before it is added, so a 10 MB file under a
     * 3-pass option adds 30 MB.
     */
    public long totalBytes = 0; // Total bytes that will be shredded
    /**
     * Per-storage entries keyed by volume path, created during sizing. totalShredSize and
     * estimatedShredSize sum them, and after a cancel they decide whether a storage had finished.
     */
    public final HashMap<String, Throttle> itemStats = new HashMap<>();
    /**
     * Each failing branch of a report entry adds one. A storage can add two: one for a failed fill
     * write and one for an unfinished cancel. The sum is saved as the report's failure count.
     */
    public long errorCount = 0;
    /**
     * Incremented once per selected item as processing reaches it. Together with totalItems, it
     * forms the item fraction shown in progress.
     */
    public long processedCount = 0;
    public long totalItems = 0;
    /**
     * Shared between calls. shredPath, shredDocumentTree and the free-space branch clear it before
     * their passes and read it afterwards, while the overwrite and fill methods only ever set it.
     */
    private boolean writeFailed = false; // Set when an overwrite or fill step could not write its data
    /**
     * Insertion-ordered results. They are copied into the saved report, and the set's size becomes
     * the report's shredded file count.
     */
    public final LinkedHashSet<DeletionResult> reportEntries = new LinkedHashSet<>();

    // Deletes a document tree (SAF)
    public static void deleteDocumentTree(TextHolder holder) {
        if (holder == null) return;
        TextProvider source = holder.source;
        if (!source.exists()) return;

        boolean deleteSuccess = true;
        if (source.isDirectory()) {
            // Recursing before touching the folder itself leaves it empty when all children go.
            // Any surviving child clears deleteSuccess, which skips the rename below.
            TextHolder[] children = AppUtils.listChildDocuments(holder, true);
            for (TextHolder child : children) {
                deleteDocumentTree(child);
                if (child.source.exists()) deleteSuccess = false;
            }
        }

        // Rename to a random hidden name before deleting
        String dotName = "." + UUID.randomUUID().toString();
        if (deleteSuccess) {
            try {
                // A provider of kind 0 throws here, and the outer catch turns that into simply
                // skipping the rename. Every other kind is renamed through the documents contract.
                switch (source.kind) {
                    case 0:
                        throw new UnsupportedOperationException();
                    default:
                        try {
                            Uri renamed = DocumentsContract.renameDocument(source.context.getContentResolver(), source.uri, dotName);
                            if (renamed != null) {
                                // Keeping the returned URI makes the delete below target the
                                // renamed document instead of the URI it had before the rename.
                                source.uri = renamed;
                            }
                        } catch (Exception ignored) {}
                        break;
                }
            } catch (Throwable ignored) {}
        }
        source.isFile();
        // Delete the top-level item (file or empty folder)
        try {
            source.delete();
        } catch (Throwable ignored) {}

        // Delete the renamed item if it is still there
        try {
            // If the delete above left the renamed document behind, scanning the parent for the
            // random name finds it and deletes it. A null parent or a failed listing ends in the
            // catch.
            TextProvider targetDot = null;
            for (TextProvider file : source.parent.listFiles()) {
                if (dotName.equals(file.getName())) {
                    targetDot = file;
                    break;
                }
            }
            if (targetDot != null) {
                targetDot.delete();
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Deletes every fill file lying directly in dir. After each successful delete it can pause (1
     * s for the base name, 0.5 s for numbered ones) when deviceCheck is set. deviceCheck is false
     * during sizing, which keeps that stage quick. The retry loop calls delete once a second until
     * exists() turns false or the task is cancelled, so a file that never disappears blocks here
     * until cancel.
     */
    public final void removeFillFiles(File dir, boolean deviceCheck) {
        for (File file : AppUtils.listFilesFiltered(dir, false, true)) {
            // Delete old .FREESPACEERASE files
            if (file.getName().startsWith(".FREESPACEERASE")) {
                if (file.exists()) {
                    if (file.isFile() && file.getName().startsWith(".FREESPACEERASE")) {
                        boolean firstdot = file.getName().equals(".FREESPACEERASE"); // The first fill file gets a longer wait
                        // Only a delete that reports success enters the wait. A failed delete is
                        // left for the next cleanup call.
                        if (file.delete()) {
                            try {
                                if (!cancelled && deviceCheck) Thread.sleep(firstdot ? 1_000 : 500);
                            } catch (InterruptedException ignored) {
                            }
                            // Retry until the file is really gone
                            while (file.exists() && !cancelled) {
                                file.delete();
                                try {
                                    if (!cancelled) Thread.sleep(1_000);
                                } catch (InterruptedException ignored) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Document-tree counterpart of removeFillFiles. It matches children by their display text,
     * checks the provider's own name again, then deletes with the same pauses and the same
     * retry-until-gone loop.
     */
    public final void removeFillDocuments(TextHolder dir, boolean deviceCheck) {
        for (TextHolder file : AppUtils.listChildDocuments(dir, true)) {
            // Delete old .FREESPACEERASE files
            if (file.getText().startsWith(".FREESPACEERASE")) {
                TextProvider provider = file.source;
                if (provider.exists()) {
                    if (provider.isFile()) {
                        // A null name skips the document instead of failing on startsWith.
                        if (provider.getName() != null) {
                            if (provider.getName().startsWith(".FREESPACEERASE")) {
                                boolean demo = provider.getName().equals(".FREESPACEERASE"); // The first fill file gets a longer wait
                                if (provider.delete()) {
                                    try {
                                        if (!cancelled && deviceCheck) Thread.sleep(demo ? 1_000 : 500);
                                    } catch (InterruptedException ignored) {
                                    }
                                    // Retry until the document is really gone
                                    while (provider.exists() && !cancelled) {
                                        provider.delete();
                                        try {
                                            if (!cancelled) Thread.sleep(1_000);
                                        } catch (InterruptedException ignored) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the volume's free space by writing one fill file in dir, chunk by chunk. remaining
     * restarts from v.getFillSize() whenever it reaches zero, so with a positive fill size the
     * loop runs until deviceFull, a write error or cancel. The file is left in place for
     * removeFillFiles. progText is the pass index and textOffset the starting position in a
     * multi-byte pattern. reporter receives remaining after each chunk, and offset receives each
     * chunk's byte count.
     */
    public final void fillFreeSpace(StorageVolume2 v, File dir, int progText, int currentFail, int[] pattern, int textOffset, SegmentReporter reporter, OffsetAdder offset) {
        // currentFail 0 gives the base name. Each retry after a 'File too large' error appends the
        // count, so the second file is .FREESPACEERASE1, then .FREESPACEERASE2.
        File file = new File(dir, ".FREESPACEERASE" + (currentFail == 0 ? "" : String.valueOf(currentFail)));
        // The holder is released in the outer finally, whichever way the fill ends, including
        // after a recursive retry.
        BufferHolder bufferHolder = new BufferHolder(2);
        try {
            int writeSize = 1024 * 1024;
            try (FileOutputStream outputStream = new FileOutputStream(file); FileChannel fileChannel = outputStream.getChannel()) {
                // Rounds the chunk down to a multiple of 20 bytes for this algorithm: 1,048,576 /
                // 20 = 52,428, and 52,428 times 20 gives 1,048,560.
                if (service.wipeOption.algorithm == WipeAlgorithm.BSI_2011_VS) writeSize = writeSize / 20 * 20;
                long remaining = v.getFillSize();
                byte[] bytes;
                Random r = new Random();
                int nowWrite = writeSize;
                long writtenSinceLastSync = 0;
                // Forces the data to storage after every 5 GiB written since the last force, which
                // is 5 × 1024³ = 5,368,709,120 bytes.
                final long SYNC_THRESHOLD = 5L * 1024L * 1024L * 1024L;

                while (remaining > 0 && !cancelled) {
                    // The flag is cleared before throwing, so the next fill starts without a stale
                    // signal. The IOException is caught below and, since its message is not 'File
                    // too large', it ends this fill after a short pause.
                    if (deviceFull) {
                        deviceFull = false;
                        throw new IOException("Device is probably full");
                    }
                    // The last piece of a fill-size round is shorter than a chunk, so nowWrite
                    // shrinks and a refill is forced so the next buffer has exactly that length.
                    // Example: a round of 2,500,000 bytes with 1,048,576-byte chunks gives two
                    // full chunks, then one of 402,848.
                    if (remaining < nowWrite) {
                        nowWrite = (int) remaining;
                        bufferHolder.refill = true;
                    }
                    // The previous buffer is rewound and sent again only when one exists and no
                    // refill was requested. Otherwise fresh bytes are produced.
                    if (!bufferHolder.refill && bufferHolder.buffer != null) {
                        if (bufferHolder.buffer != null) {
                            bufferHolder.buffer.rewind();
                        }
                    } else {
                        // On the first two passes (index 0 or 1), a PRNG wipe option supplies its
                        // own buffer. A non-null result is marked external, and refill stays set
                        // so every chunk receives newly generated bytes.
                        if (service.wipeOption instanceof PrngWipeMethod && (progText == 0 || progText == 1)) {
                            ByteBuffer readSucceed = ((PrngWipeMethod) service.wipeOption).generateBytes(nowWrite);
                            if (readSucceed != null) {
                                bufferHolder.refill = true;
                                bufferHolder.buffer = readSucceed;
                                bufferHolder.external = true;
                            }
                        }
                        // Builds the bytes locally when no external buffer was produced. A
                        // single-element pattern of -1 means random bytes from java.util.Random.
                        // Any other single value fills every byte with its low 8 bits. A longer
                        // pattern is repeated byte by byte.
                        if (bufferHolder.buffer == null || !bufferHolder.external) {
                            bytes = new byte[nowWrite];
                            if (pattern.length == 1) {
                                if (pattern[0] != -1) {
                                    Arrays.fill(bytes, (byte) (pattern[0] & 0xFF));
                                    bufferHolder.setBytes(bytes, false);
                                } else {
                                    r.nextBytes(bytes);
                                    bufferHolder.setBytes(bytes, true);
                                }
                            } else {
                                // textOffset carries over between chunks and into a retry, so the
                                // cycle continues where it stopped. With pattern {0x00, 0xFF,
                                // 0x00} and a 4-byte chunk, the bytes written are 00 FF 00 00, and
                                // textOffset is left at 1.
                                for (int i = 0; i < nowWrite; i++) {
                                    bytes[i] = (byte) (pattern[textOffset] & 0xFF);
                                    textOffset = (textOffset + 1) % pattern.length;
                                }
                                bufferHolder.setBytes(bytes, true);
                            }
                        }
                    }
                    // A channel write may take only part of the buffer, so the loop writes until
                    // nothing is left, and w ends as the byte count of the whole chunk.
                    int w = fileChannel.write(bufferHolder.buffer);
                    while (bufferHolder.buffer.hasRemaining()) {
                        w += fileChannel.write(bufferHolder.buffer);
                    }
                    writtenSinceLastSync += w;
                    offset.add(w);
                    remaining -= w;
                    if (writtenSinceLastSync >= SYNC_THRESHOLD) {
                        fileChannel.force(true);
                        writtenSinceLastSync = 0;
                    }
                    // A finished round does not stop the fill. The counters restart, and a new
                    // buffer of full chunk size is built for the next round.
                    if (remaining <= 0) {
                        remaining = v.getFillSize();
                        bufferHolder.refill = true;
                        nowWrite = writeSize;
                    }
                    // reporter sees the bytes still left in the current fill-size round.
                    reporter.add(remaining);
                }
            } catch (FileNotFoundException exception) {
                writeFailed = true;
            } catch (Throwable exception) {
                exception.printStackTrace();
                String message = exception.getMessage();
                // A 'File too large' message (case-insensitive) means this file hit a per-file
                // size limit, so the fill continues in a new file with the next number, and the
                // full file stays on disk until removeFillFiles. Any other error is logged,
                // followed by a 260 ms pause, and the method returns.
                if (message != null && message.equalsIgnoreCase("File too large")) {
                    fillFreeSpace(v, dir, progText, currentFail + 1, pattern, textOffset, reporter, offset);
                } else {
                    try {
                        Thread.sleep(260);
                    } catch (InterruptedException ignored) {}
                }
            }
        } finally {
            bufferHolder.release();
        }
    }

    /**
     * Storage-framework version of fillFreeSpace. It creates the fill document in dir through the
     * documents contract, opens it in write-append mode and runs the same chunk loop. If creation
     * fails, it sets writeFailed and returns without writing.
     */
    public final void fillFreeSpaceDocument(StorageVolume2 v, TextHolder dir, int progText, int currentFail, int[] pattern, int textOffset, SegmentReporter segmentReporter, OffsetAdder addOffset) {
        TextProvider dirFile = dir.source;
        String name = ".FREESPACEERASE" + (currentFail == 0 ? "" : String.valueOf(currentFail));
        // A provider of kind 0 is rejected before any try block, so this exception is not caught
        // in this method.
        if (dirFile.kind == 0) {
            throw new UnsupportedOperationException();
        }
        // Create the fill document inside the storage folder
        Context context = dirFile.context;
        TextProvider file = null;
        Uri uri = null;
        try {
            // Passes an empty MIME type. Any exception, like a null URI, counts as a creation
            // failure below.
            uri = DocumentsContract.createDocument(context.getContentResolver(), dirFile.uri, "", name);
        } catch (Exception ignored) {}
        if (uri != null) {
            file = new TextProvider(dirFile, context, uri);
        } else {
            writeFailed = true;
            return;
        }
        BufferHolder bufferHolder = new BufferHolder(2);

        try {
            try (ParcelFileDescriptor pfd = service.getContentResolver().openFileDescriptor(file.getUri(), "wa");
                 FileOutputStream outputStream = new FileOutputStream(pfd.getFileDescriptor());
                 FileChannel fileChannel = outputStream.getChannel()) {
                try { Thread.sleep(250); } catch (InterruptedException ignored) {}
                // A holder of type 1 gives 32,768-byte chunks, any other type 1 MiB chunks.
                int writeSize = bufferHolder.type == 1 ? 32768 : 1024 * 1024;
                // Here the multiple-of-20 rounding applies only on passes 0 and 1.
                if (service.wipeOption.algorithm == WipeAlgorithm.BSI_2011_VS && (progText == 0 || progText == 1)) writeSize = writeSize / 20 * 20;
                long remaining = v.getFillSize();
                byte[] bytes;
                Random r = new Random();
                int nowWrite = writeSize;
                long writtenSinceLastSync = 0;
                final long SYNC_THRESHOLD = 5L * 1024L * 1024L * 1024L;

                // Same loop as in fillFreeSpace. deviceFull aborts, the last chunk of a round
                // shrinks, PRNG or locally built bytes fill the buffer, each chunk is written
                // completely, and remaining restarts at the fill size after each round.
                while (remaining > 0 && !cancelled) {
                    if (deviceFull) {
                        deviceFull = false;
                        throw new IOException("Device is probably full");
                    }
                    if (remaining < nowWrite) {
                        nowWrite = (int) remaining;
                        bufferHolder.refill = true;
                    }
                    if (!bufferHolder.refill && bufferHolder.buffer != null) {
                        if (bufferHolder.buffer != null) {
                            bufferHolder.buffer.rewind();
                        }
                    } else {
                        if (service.wipeOption instanceof PrngWipeMethod && (progText == 0 || progText == 1)) {
                            ByteBuffer readSucceed = ((PrngWipeMethod) service.wipeOption).generateBytes(nowWrite);
                            if (readSucceed != null) {
                                bufferHolder.refill = true;
                                bufferHolder.buffer = readSucceed;
                                bufferHolder.external = true;
                            }
                        }
                        if (bufferHolder.buffer == null || !bufferHolder.external) {
                            bytes = new byte[nowWrite];
                            if (pattern.length == 1) {
                                if (pattern[0] != -1) {
                                    Arrays.fill(bytes, (byte) (pattern[0] & 0xFF));
                                    bufferHolder.setBytes(bytes, false);
                                } else {
                                    r.nextBytes(bytes);
                                    bufferHolder.setBytes(bytes, true);
                                }
                            } else {
                                for (int i = 0; i < nowWrite; i++) {
                                    bytes[i] = (byte) (pattern[textOffset] & 0xFF);
                                    textOffset = (textOffset + 1) % pattern.length;
                                }
                                bufferHolder.setBytes(bytes, true);
                            }
                        }
                    }
                    int w = fileChannel.write(bufferHolder.buffer);
                    while (bufferHolder.buffer.hasRemaining()) {
                        w += fileChannel.write(bufferHolder.buffer);
                    }
                    writtenSinceLastSync += w;
                    addOffset.add(w);
                    remaining -= w;
                    if (writtenSinceLastSync >= SYNC_THRESHOLD) {
                        fileChannel.force(true);
                        writtenSinceLastSync = 0;
                    }
                    if (remaining <= 0) {
                        remaining = v.getFillSize();
                        bufferHolder.refill = true;
                        nowWrite = writeSize;
                    }
                    segmentReporter.add(remaining);
                }
            } catch (Throwable exception) {
                exception.printStackTrace();
                String message = exception.getMessage();
                if (message != null && message.equalsIgnoreCase("File too large")) {
                    fillFreeSpaceDocument(v, dir, progText, currentFail + 1, pattern, textOffset, segmentReporter, addOffset);
                } else {
                    try {
                        Thread.sleep(260);
                    } catch (InterruptedException ignored) {}
                }
            }
        } finally {
            bufferHolder.release();
        }
    }

    /**
     * Performs one pass over a document. It writes pattern bytes from offset 0 over the length it
     * had at the start, in chunks of at most 32 KiB, and reports (written, length) after each
     * chunk. Data is forced to storage at the end or on cancel. Folders are not written; they just
     * report full progress. On the last pass, or on cancel, a pass that did not fail deletes the
     * target through deleteDocumentTree.
     */
    public final void overwriteDocument(TextHolder dir, int progText, int[] pattern, boolean isLast, RangeReporter reporter, ByteSink byteSink) {
        TextProvider dirFile = dir.source;
        // Length and offset live in one-element arrays. The length is read once, so the pass
        // covers only the bytes present when it started.
        long[] maxOffset = new long[]{dirFile.length()};
        boolean failed = false;
        long[] totalOffset = new long[]{0};
        if (!dirFile.isFile()) {
            if (dirFile.isDirectory()) {
                // A folder has nothing to overwrite, so its progress is reported as complete at
                // once.
                reporter.add(maxOffset[0], maxOffset[0]);
            }
        } else {
            long remaining = maxOffset[0];
            // An empty file skips writing entirely but can still be deleted below.
            if (remaining > 0) {
                BufferHolder bufferHolder = new BufferHolder(1);
                try {
                    // Mode "rw" opens the existing document for writing without truncating it, so
                    // its bytes are replaced in place starting at position 0.
                    try (ParcelFileDescriptor descriptor = service.getContentResolver().openFileDescriptor(dirFile.getUri(), "rw");
                         FileOutputStream outputStream = new FileOutputStream(descriptor.getFileDescriptor());
                         FileChannel fileChannel = outputStream.getChannel()) {
                        reporter.add(totalOffset[0], maxOffset[0]);
                        int writeSize = 32768;
                        // Example of the rounding for this chunk size: 32,768 / 20 = 1,638, and
                        // 1,638 times 20 gives 32,760.
                        if (service.wipeOption.algorithm == WipeAlgorithm.BSI_2011_VS && (progText == 0 || progText == 1)) writeSize = writeSize / 20 * 20;
                        // A chunk never exceeds the file, so a 1,000-byte file is written as one
                        // 1,000-byte chunk.
                        writeSize = (int) Math.min(remaining, writeSize);
                        int nowWrite = writeSize;
                        byte[] bytes;
                        Random r = new Random();
                        fileChannel.position(0);
                        // Position in a multi-byte pattern. It restarts at 0 for every pass and
                        // carries across chunks within that pass.
                        int last = 0;
                        while (remaining > 0) {
                            // On cancel, the bytes written so far are forced to storage and the
                            // pass stops early.
                            if (cancelled) {
                                fileChannel.force(false);
                                break;
                            }
                            // Example: 100,000 bytes with 32,768-byte chunks takes three full
                            // chunks (98,304 bytes), then one chunk of 1,696.
                            if (remaining < nowWrite) {
                                nowWrite = (int) remaining;
                                bufferHolder.refill = true;
                            }
                            // Here the refill test comes first: new bytes are built when a refill
                            // is pending or no buffer exists, otherwise the previous buffer is
                            // rewound and reused.
                            if (bufferHolder.refill || bufferHolder.buffer == null) {
                                if (service.wipeOption instanceof PrngWipeMethod && (progText == 0 || progText == 1)) {
                                    ByteBuffer readSucceed = ((PrngWipeMethod) service.wipeOption).generateBytes(nowWrite);
                                    if (readSucceed != null) {
                                        bufferHolder.refill = true;
                                        bufferHolder.buffer = readSucceed;
                                        bufferHolder.external = true;
                                    }
                                }
                                if (bufferHolder.buffer == null || !bufferHolder.external) {
                                    bytes = new byte[nowWrite];
                                    if (pattern.length == 1) {
                                        if (pattern[0] != -1) {
                                            Arrays.fill(bytes, (byte) (pattern[0] & 0xFF));
                                            bufferHolder.setBytes(bytes, false);
                                        } else {
                                            r.nextBytes(bytes);
                                            bufferHolder.setBytes(bytes, true);
                                        }
                                    } else {
                                        for (int i = 0; i < nowWrite; i++) {
                                            bytes[i] = (byte) (pattern[last] & 0xFF);
                                            last++;
                                            last = last % pattern.length;
                                        }
                                        bufferHolder.setBytes(bytes, true);
                                    }
                                }
                            } else {
                                if (bufferHolder.buffer != null) {
                                    bufferHolder.buffer.rewind();
                                }
                            }
                            int w = fileChannel.write(bufferHolder.buffer);
                            while (bufferHolder.buffer.hasRemaining()) {
                                w += fileChannel.write(bufferHolder.buffer);
                            }
                            remaining -= w;
                            // Forces once the whole length is written, so each pass reaches
                            // storage before the next pass begins.
                            if (remaining <= 0) {
                                fileChannel.force(false);
                            }
                            totalOffset[0] += w;
                            // byteSink gets each chunk's size for overall progress. reporter gets
                            // the running offset measured against the file length.
                            byteSink.add(w);
                            reporter.add(totalOffset[0], maxOffset[0]);
                        }
                    } catch (FileNotFoundException ignored) {
                        failed = true;
                    }
                } catch (Throwable exception) {
                    exception.printStackTrace();
                    failed = true;
                } finally {
                    bufferHolder.release();
                }
            }
        }
        // This method only sets writeFailed. Callers clear it before their passes, so a single
        // failed pass marks the whole item.
        if (failed) writeFailed = true;
        // Deletion happens after the final pass, or immediately on cancel, but only if this pass
        // did not fail. A cancelled folder is kept, while a cancelled file is still deleted.
        if ((isLast || cancelled) && !failed) {
            if (dirFile.isFile()) {
                deleteDocumentTree(dir);
            } else {
                if (!cancelled) deleteDocumentTree(dir);
            }
        }
    }

    /**
     * Shreds and deletes one document or folder tree. When displayPath is non-null, it adds result
     * entries. The checks run in this order: cancelled, missing (reported only for isReal items),
     * then not writable. Folders recurse into their children; files get one overwriteDocument call
     * per pattern. Each failing branch adds one error.
     */
    public final void shredDocumentTree(TextHolder dir, String displayPath, boolean isReal, EventSink eventSink, ByteSink byteSink) {
        if (cancelled) {
            if (displayPath != null) {
                DeletionResult result = new DeletionResult();
                result.path = dir.value;
                result.category = displayPath;
                result.success = false;
                result.canceled = true;
                result.error = "Shred got canceled in between";
                reportEntries.add(result);
                errorCount++;
            }
            return;
        }

        TextProvider dirFile = dir.source;
        String path = dir.value;

        if (!dirFile.exists()) {
            if (isReal && displayPath != null) {
                DeletionResult result = new DeletionResult();
                result.path = path;
                result.category = displayPath;
                result.success = false;
                result.canceled = cancelled;
                result.error = !result.canceled ? (dirFile.isDirectory() ? "Folder does not exist" : "File does not exist") : "Shred got canceled in between";
                reportEntries.add(result);
                errorCount++;
            }
            return;
        }

        if (!dirFile.canWrite()) {
            if (displayPath != null) {
                DeletionResult result = new DeletionResult();
                result.path = path;
                result.category = displayPath;
                result.success = false;
                result.canceled = cancelled;
                result.error = !result.canceled ? (dirFile.isFile() ? "File cannot be overwritten" : "Folder cannot be overwritten") : "Shred got canceled in between";
                reportEntries.add(result);
                errorCount++;
            }
            return;
        }

        // A folder is handled children-first. It is overwritten and deleted only when every child
        // is gone; otherwise it is reported as not empty.
        if (dirFile.isDirectory()) {
            boolean deleteSuccess = true;
            TextHolder[] files = AppUtils.listChildDocuments(dir, true);
            for (TextHolder file : files) {
                if (cancelled) break;
                // Children inherit displayPath, so each one gets its own entry under the same
                // category. isReal false keeps a vanished child from being reported as missing.
                shredDocumentTree(file, displayPath, false, eventSink, byteSink);
                if (file.source.exists()) {
                    deleteSuccess = false;
                }
            }
            if (deleteSuccess) {
                // The folder's length times the pass count is added to byteSink once, because
                // overwriteDocument writes nothing for a folder. A folder of length 4,096 under 3
                // passes adds 12,288.
                if (!cancelled) byteSink.add(dirFile.length() * service.wipeOption.pattern.length);
                int passes = service.wipeOption.pattern.length;
                // A one-element array, so the RangeReporter built for each pass reads the current
                // pass index as the loop advances it.
                int[] oldStep1 = new int[]{0};
                // These folder passes only report progress; the last one deletes the empty folder
                // inside overwriteDocument.
                while (oldStep1[0] < passes && !cancelled) {
                    int pass = oldStep1[0];
                    int[] pattern = service.wipeOption.pattern[pass];
                    boolean isLast = pass == passes - 1;
                    overwriteDocument(dir, pass, pattern, isLast, new RangeReporter(eventSink, path, oldStep1, passes, 2), byteSink);
                    oldStep1[0]++;
                }
                if (displayPath != null) {
                    DeletionResult result = new DeletionResult();
                    result.path = path;
                    result.category = displayPath;
                    // Success depends only on whether the folder is gone afterwards.
                    boolean stillExists = dirFile.exists();
                    result.success = !stillExists;
                    if (stillExists) {
                        result.canceled = cancelled;
                        result.error = !result.canceled ? "Folder cannot be deleted" : "Shred got canceled in between";
                        errorCount++;
                    }
                    reportEntries.add(result);
                }
            } else {
                if (displayPath != null) {
                    DeletionResult result = new DeletionResult();
                    result.path = path;
                    result.category = displayPath;
                    result.success = false;
                    result.canceled = cancelled;
                    result.error = !result.canceled ? "Folder is not empty" : "Shred got canceled in between";
                    reportEntries.add(result);
                    errorCount++;
                }
            }
            return;
        }

        // totalOffset is handed to each pass's ForwardingCounter and read after the loop. The
        // extra delete below needs it to be above zero.
        long[] totalOffset = new long[]{0L};
        // Cleared per file, so the outcome reflects only this file's passes.
        writeFailed = false;
        // Mode 1 is used for item passes and mode 2 for free-space passes. setCycles receives each
        // pass index, and reset() follows the last pass.
        service.wipeOption.mode = 1;
        int passes = service.wipeOption.pattern.length;
        int[] oldStep1 = new int[]{0};
        while (oldStep1[0] < passes && !cancelled) {
            service.wipeOption.setCycles(oldStep1[0]);
            int pass = oldStep1[0];
            int[] pattern = service.wipeOption.pattern[pass];
            boolean isLast = pass == passes - 1;
            overwriteDocument(dir, pass, pattern, isLast, new RangeReporter(eventSink, path, oldStep1, passes, 3), new ForwardingCounter(totalOffset, byteSink, 1));
            oldStep1[0]++;
        }
        service.wipeOption.reset();
        // A second delete attempt for the case where the delete after the last pass left the file
        // behind. It is skipped when nothing was written or when any pass failed.
        if (totalOffset[0] > 0 && dirFile.exists() && !writeFailed) {
            deleteDocumentTree(dir);
        }
        if (displayPath != null) {
            DeletionResult result = new DeletionResult();
            result.path = path;
            result.category = displayPath;
            boolean stillExists = dirFile.exists();
            result.success = !stillExists;
            if (stillExists) {
                result.canceled = cancelled;
                // A file that still exists is blamed on overwriting if any pass failed, otherwise
                // on deletion, unless the run was cancelled.
                result.error = !result.canceled ? (writeFailed ? "File cannot be overwritten" : "File cannot be deleted") : "Shred got canceled in between";
                errorCount++;
            }
            reportEntries.add(result);
        }
    }

    /**
     * Counterpart of overwriteDocument for java.io.File, with the same chunk loop and rules. The
     * file is opened in read-write mode through ParcelFileDescriptor, and deletion goes through
     * deleteFile, which notifies the service only for regular files.
     */
    public final void overwriteFile(File dir, int progText, int[] pattern, boolean isLast, RangeReporter reporter, ByteSink byteSink) {
        long[] maxOffset = new long[]{dir.length()};
        boolean failed = false;
        long[] totalOffset = new long[]{0};
        if (!dir.isFile()) {
            if (dir.isDirectory()) {
                reporter.add(maxOffset[0], maxOffset[0]);
            }
        } else {
            long remaining = maxOffset[0];
            if (remaining > 0) {
                BufferHolder bufferHolder = new BufferHolder(1);
                try {
                    try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(dir, ParcelFileDescriptor.MODE_READ_WRITE);
                         FileOutputStream outputStream = new FileOutputStream(descriptor.getFileDescriptor());
                         FileChannel fileChannel = outputStream.getChannel()) {
                        reporter.add(totalOffset[0], maxOffset[0]);
                        int writeSize = 32768;
                        if (service.wipeOption.algorithm == WipeAlgorithm.BSI_2011_VS && (progText == 0 || progText == 1)) writeSize = writeSize / 20 * 20;
                        writeSize = (int) Math.min(remaining, writeSize);
                        int nowWrite = writeSize;
                        byte[] bytes;
                        Random r = new Random();
                        fileChannel.position(0);
                        int last = 0;
                        // Same loop as in overwriteDocument: cancel forces and stops, a short last
                        // chunk triggers a refill, PRNG bytes apply only on passes 0 and 1, and
                        // each chunk is written in full.
                        while (remaining > 0) {
                            if (cancelled) {
                                fileChannel.force(false);
                                break;
                            }
                            if (remaining < nowWrite) {
                                nowWrite = (int) remaining;
                                bufferHolder.refill = true;
                            }
                            if (bufferHolder.refill || bufferHolder.buffer == null) {
                                if (service.wipeOption instanceof PrngWipeMethod && (progText == 0 || progText == 1)) {
                                    ByteBuffer readSucceed = ((PrngWipeMethod) service.wipeOption).generateBytes(nowWrite);
                                    if (readSucceed != null) {
                                        bufferHolder.refill = true;
                                        bufferHolder.buffer = readSucceed;
                                        bufferHolder.external = true;
                                    }
                                }
                                if (bufferHolder.buffer == null || !bufferHolder.external) {
                                    bytes = new byte[nowWrite];
                                    if (pattern.length == 1) {
                                        if (pattern[0] != -1) {
                                            Arrays.fill(bytes, (byte) (pattern[0] & 0xFF));
                                            bufferHolder.setBytes(bytes, false);
                                        } else {
                                            r.nextBytes(bytes);
                                            bufferHolder.setBytes(bytes, true);
                                        }
                                    } else {
                                        for (int i = 0; i < nowWrite; i++) {
                                            bytes[i] = (byte) (pattern[last] & 0xFF);
                                            last++;
                                            last = last % pattern.length;
                                        }
                                        bufferHolder.setBytes(bytes, true);
                                    }
                                }
                            } else {
                                if (bufferHolder.buffer != null) {
                                    bufferHolder.buffer.rewind();
                                }
                            }
                            int w = fileChannel.write(bufferHolder.buffer);
                            while (bufferHolder.buffer.hasRemaining()) {
                                w += fileChannel.write(bufferHolder.buffer);
                            }
                            remaining -= w;
                            if (remaining <= 0) {
                                fileChannel.force(false);
                            }
                            totalOffset[0] += w;
                            byteSink.add(w);
                            reporter.add(totalOffset[0], maxOffset[0]);
                        }
                    } catch (FileNotFoundException ignored) {
                        failed = true;
                    }
                } catch (Throwable exception) {
                    exception.printStackTrace();
                    failed = true;
                } finally {
                    bufferHolder.release();
                }
            }
        }
        if (failed) writeFailed = true;
        // A regular file is deleted even when cancelled, as long as this pass did not fail. A
        // directory reaches here only after all its children are gone, and it is deleted on the
        // last pass unless cancelled.
        if ((isLast || cancelled) && !failed) {
            if (dir.isFile()) {
                deleteFile(dir, true);
            } else {
                if (!cancelled) deleteFile(dir, false);
            }
        }
    }

    /**
     * File version of shredDocumentTree, with an extra addToReport switch. When that switch is
     * false, as for the image cache, no entries are added and errorCount stays unchanged, but
     * files are still overwritten and deleted. The checks, recursion, byte accounting and final
     * result follow the same order as for documents.
     */
    public final void shredPath(File file, String displayPath, boolean isReal, boolean addToReport, EventSink eventSink, ByteSink byteSink) {
        if (cancelled) {
            if (displayPath != null && addToReport) {
                DeletionResult result = new DeletionResult();
                result.path = file.getAbsolutePath();
                result.category = displayPath;
                result.success = false;
                result.canceled = true;
                result.error = "Shred got canceled in between";
                reportEntries.add(result);
                errorCount++;
            }
            return;
        }

        if (!file.exists()) {
            if (isReal && displayPath != null && addToReport) {
                DeletionResult result = new DeletionResult();
                result.path = file.getAbsolutePath();
                result.category = displayPath;
                result.success = false;
                result.canceled = cancelled;
                result.error = !result.canceled ? (file.isDirectory() ? "Folder does not exist" : "File does not exist") : "Shred got canceled in between";
                reportEntries.add(result);
                errorCount++;
            }
            return;
        }

        if (!file.canWrite()) {
            if (displayPath != null && addToReport) {
                DeletionResult result = new DeletionResult();
                result.path = file.getAbsolutePath();
                result.category = displayPath;
                result.success = false;
                result.canceled = cancelled;
                result.error = !result.canceled ? (file.isFile() ? "File cannot be overwritten" : "Folder cannot be overwritten") : "Shred got canceled in between";
                reportEntries.add(result);
                errorCount++;
            }
            return;
        }

        if (file.isDirectory()) {
            boolean deleteSuccess = true;
            File[] files = AppUtils.listFilesFiltered(file, false, true);
            for (File childFile : files) {
                if (cancelled) break;
                shredPath(childFile, displayPath, false, addToReport, eventSink, byteSink);
                if (childFile.exists()) {
                    deleteSuccess = false;
                }
            }
            if (deleteSuccess) {
                // Folder bytes are counted once, up front, because overwriteFile only reports
                // progress for a folder.
                if (!cancelled) byteSink.add(file.length() * service.wipeOption.pattern.length);
                String absolutePath = file.getAbsolutePath();
                int passes = service.wipeOption.pattern.length;
                int[] oldStep1 = new int[]{0};
                while (oldStep1[0] < passes && !cancelled) {
                    int pass = oldStep1[0];
                    int[] pattern = service.wipeOption.pattern[pass];
                    boolean isLast = pass == passes - 1;
                    overwriteFile(file, pass, pattern, isLast, new RangeReporter(eventSink, absolutePath, oldStep1, passes, 0), byteSink);
                    oldStep1[0]++;
                }
                if (displayPath != null && addToReport) {
                    DeletionResult result = new DeletionResult();
                    result.path = absolutePath;
                    result.category = displayPath;
                    boolean stillExists = file.exists();
                    result.success = !stillExists;
                    if (stillExists) {
                        result.canceled = cancelled;
                        result.error = !result.canceled ? "Folder cannot be deleted" : "Shred got canceled in between";
                        errorCount++;
                    }
                    reportEntries.add(result);
                }
            } else {
                if (displayPath != null && addToReport) {
                    DeletionResult result = new DeletionResult();
                    result.path = file.getAbsolutePath();
                    result.category = displayPath;
                    result.success = false;
                    result.canceled = cancelled;
                    result.error = !result.canceled ? "Folder is not empty" : "Shred got canceled in between";
                    reportEntries.add(result);
                    errorCount++;
                }
            }
            return;
        }

        long[] totalOffset = new long[]{0L};
        writeFailed = false;
        service.wipeOption.mode = 1;
        String absolutePath = file.getAbsolutePath();
        int passes = service.wipeOption.pattern.length;
        int[] oldStep1 = new int[]{0};
        while (oldStep1[0] < passes && !cancelled) {
            service.wipeOption.setCycles(oldStep1[0]);
            int pass = oldStep1[0];
            int[] pattern = service.wipeOption.pattern[pass];
            boolean isLast = pass == passes - 1;
            // Each pass gets a fresh RangeReporter and ForwardingCounter. The shared oldStep1
            // array lets them see the pass index as it advances.
            overwriteFile(file, pass, pattern, isLast, new RangeReporter(eventSink, absolutePath, oldStep1, passes, 1), new ForwardingCounter(totalOffset, byteSink, 0));
            oldStep1[0]++;
        }
        service.wipeOption.reset();
        // Retries the delete when bytes were written, no pass failed and the file survived the
        // last pass.
        if (totalOffset[0] > 0 && file.exists() && !writeFailed) {
            deleteFile(file, true);
        }
        if (displayPath != null && addToReport) {
            DeletionResult result = new DeletionResult();
            result.path = absolutePath;
            result.category = displayPath;
            boolean stillExists = file.exists();
            result.success = !stillExists;
            if (stillExists) {
                result.canceled = cancelled;
                result.error = !result.canceled ? (writeFailed ? "File cannot be overwritten" : "File cannot be deleted") : "Shred got canceled in between";
                errorCount++;
            }
            reportEntries.add(result);
        }
    }

    /**
     * Recursively deletes a file or folder, children first. Each item is renamed to a random
     * hidden name in the same parent and its timestamp is set to 0, then both the original path
     * and the renamed path are deleted. With time true, the service is told about each deleted
     * path. Failures are swallowed, so callers check exists(). A null or missing file does
     * nothing.
     */
    public final void deleteFile(File file, boolean time) {
        if (file != null && file.exists()) {
            boolean deleteSuccess = true;
            if (file.isDirectory()) {
                File[] files = AppUtils.listFilesFiltered(file, false, true);
                for (File childFile : files) {
                    // Children are always deleted with notification, whatever flag the caller
                    // passed.
                    deleteFile(childFile, true);
                    if (childFile.exists()) {
                        deleteSuccess = false;
                    }
                }
            }
            // Rename to a random hidden name before deleting
            File dotfile = null;
            // The rename is tried for a plain file, or for a folder whose children are all gone. A
            // surviving child leaves the folder under its own name.
            if (deleteSuccess) {
                try {
                    dotfile = new File(file.getParent(), "." + UUID.randomUUID().toString());
                    try {
                        file.renameTo(dotfile);
                    } catch (Throwable ignored) {}
                } catch (Throwable ignored) {}
            }
            if (file.isFile()) {
                file.exists();
            }
            if (dotfile != null && dotfile.isFile()) {
                dotfile.exists();
            }
            // After a successful rename the original path no longer exists, so this delete returns
            // false and the hidden entry below is the one removed. If the rename failed, this
            // delete removes the item.
            try {
                file.setLastModified(0);
                file.delete();
                if (time) ShredService.notifyDeleted(service, file);
            } catch (Throwable ignored) {
            }
            // Runs whenever a rename was attempted. If the rename failed, the hidden path never
            // existed and its delete just returns false.
            if (dotfile != null) {
                try {
                    dotfile.setLastModified(0);
                    dotfile.delete();
                    if (time) ShredService.notifyDeleted(service, dotfile);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * A cancelled run is shown as cancelled unless the last accepted progress had reached 100
     * percent. With no progress at all, it counts as cancelled.
     */
    @Override
    public final void onCancelled() {
        showFinishedNotification(lastProgress == null || lastProgress.getTotalPercent() < 100);
    }

    /**
     * Runs the whole job in a fixed order: clear the app cache, move the first selected type-2
     * storage to the end, size every selection, shred each selected item by its type, drop pooled
     * buffers, then save the report. cancelled is checked between items and inside the loops. A
     * cancel skips the remaining shredding but still reaches buffer clearing and report saving.
     * Returns null.
     */
    @Override
    public final Object doInBackground() {
        try {
            publishProgress(new ProgressInfo(service.wipeOption, "", service.getString(R.string.preparing_shred), 0L, 1L, 0L, 1L, 0, service.wipeOption.pattern.length, 0L, 1L, false));
        } catch (Throwable ignored) {
        } // Show an empty progress bar

        // Shred the image cache and clear the cache folder
        try {
            try {
                // The image cache is shredded with addToReport false, so it is overwritten like
                // user data but adds no report entries or errors.
                File cachedir = new File(service.getCacheDir(), "image_manager_disk_cache");
                shredPath(cachedir, "Cache", true, false, new Logger2(14),
                        new Logger2(15));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            try {
                // Runs in finally, so the cache folder is removed even if shredding it threw.
                AppUtils.deleteRecursively(service.getCacheDir());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Index of the first selected controller whose first selected item is a type-2 storage, or
        // -1 when there is none.
        int volumePos = -1;
        ArrayList<SearchController> resultsViewsFinal = service.entries;
        for (int i = 0; i < resultsViewsFinal.size() && !cancelled; i++) {
            SearchController view = resultsViewsFinal.get(i);
            if (view.isSelected()) {
                PageSet dataSource = view.pageSet;

                if (dataSource.getSelectedCount() > 0 && dataSource.holdsInstanceOf(StorageVolume2.class)) {
                    // Only the first item of the first page is examined.
                    Object selectedItemFinal = dataSource.pages.get(0).selectedItems.get(0);
                    if (selectedItemFinal instanceof StorageVolume2) {
                        StorageVolume2 storage = (StorageVolume2) selectedItemFinal;
                        if (storage.getStorageType() == 2) {
                            if (storage.isPrimary) {
                                // A primary storage records the start time, as a millisecond
                                // string, under last_shred_start.
                                service.preferences.putString2("last_shred_start", String.valueOf(System.currentTimeMillis()));
                            }
                            volumePos = i;
                            break;
                        }
                    }
                }
            }
        }

        // Move views with storages to the end so that they will be the last to be processed
        if (volumePos >= 0) resultsViewsFinal.add(resultsViewsFinal.remove(volumePos));

        // Calculate the total device size that will be cleaned
        for (SearchController view : resultsViewsFinal) {
            if (cancelled) break;
            if (view.isSelected()) {
                PageSet dataSource = view.pageSet;

                // A controller without pages yet gets its pending results installed before sizing,
                // after an update is posted to the main thread. Its cached and selected sizes are
                // reset, and getFormattedSize is called once.
                if (!dataSource.hasPages()) {
                    MainThread.handler.post(new androidx.fragment.app.SearchingUpdate(this, 2, view));
                    ArrayList<Page> pages = view.getPendingResults();
                    dataSource.cachedSize = -1L;
                    dataSource.selectedSize = 0L;
                    dataSource.pages = pages;
                    dataSource.getFormattedSize();
                    // selectAllOnLoad selects every freshly loaded item, so those items count
                    // toward the totals below.
                    if (view.selectAllOnLoad) {
                        dataSource.selectAll();
                    }
                }
                if (cancelled) break;

                if (dataSource.getSelectedCount() > 0) {
                    // The sum of selected items becomes the denominator for processedCount in
                    // every progress update.
                    totalItems += dataSource.getSelectedCount();
                    if (dataSource.holdsInstanceOf(StorageVolume2.class)) {
                        for (Page page : dataSource.pages) {
                            if (cancelled) break;
                            for (Object selectedItem : page.selectedItems) {
                                if (cancelled) break;
                                if (selectedItem instanceof StorageVolume2) {
                                    StorageVolume2 volume = (StorageVolume2) selectedItem;
                                    // For a complete-erase storage (type 3), the existing contents
                                    // are sized per pass. Old fill files are removed first,
                                    // without the deviceCheck waits, so they are not counted.
                                    if (volume.getStorageType() == 3) {
                                        Object file = volume.resolveFile(service);
                                        if (file instanceof File) {
                                            File storageFile = (File) file;
                                            removeFillFiles(storageFile, false);
                                            for (File internalFile : AppUtils.listFilesFiltered(storageFile, false, true)) {
                                                if (cancelled) break;
                                                totalBytes += com.bumptech.glide.AppHelpers.sizeOf(1, internalFile, true) * service.wipeOption.pattern.length;
                                            }
                                        } else if (file instanceof TextHolder) {
                                            TextHolder rootFolder = (TextHolder) file;
                                            removeFillDocuments(rootFolder, false);
                                            for (TextHolder internalFile : AppUtils.listChildDocuments(rootFolder, true)) {
                                                if (cancelled) break;
                                                totalBytes += com.bumptech.glide.AppHelpers.sizeOf(1, internalFile, true) * service.wipeOption.pattern.length;
                                            }
                                        }
                                    }

                                    // Every selected storage gets an itemStats entry keyed by
                                    // path, whatever its type. The entry is built from the pass
                                    // count and the selection's total size, and totalShredSize and
                                    // estimatedShredSize read it.
                                    itemStats.put(volume.path, new Throttle(service.wipeOption.pattern.length, dataSource.computeTotalSize(true)));
                                }
                            }
                        }
                    } else if (dataSource.holdsInstanceOf(SizeInfo.class)) {
                        try {
                            long size = ((SizeInfo) dataSource.pages.get(0).selectedItems.get(0)).size = ThreadLocalRandom.current().nextLong(10L, 200L);
                            totalBytes += size * service.wipeOption.pattern.length;
                        } catch (Throwable ignored) {}
                    } else {
                        // Without a cache, sizes are summed item by item using the data source's
                        // type. With a cache, the precomputed selection total is used. Either way
                        // the result is multiplied by the pass count.
                        if (!dataSource.useCache) {
                            for (Page page : dataSource.pages) {
                                if (cancelled) break;
                                for (Object selectedItem : page.selectedItems) {
                                    if (cancelled) break;
                                    totalBytes += com.bumptech.glide.AppHelpers.sizeOf(dataSource.type, selectedItem, true) * service.wipeOption.pattern.length;
                                }
                            }
                        } else {
                            totalBytes += dataSource.computeTotalSize(true) * service.wipeOption.pattern.length;
                        }
                    }
                }
            }
        }

        // Loop through selections
        for (SearchController controller : resultsViewsFinal) {
            if (cancelled) break;
            if (controller.isSelected()) {
                PageSet dataSource = controller.pageSet;

                if (dataSource.getSelectedCount() > 0) {
                    for (Page page : dataSource.pages) {
                        if (cancelled) {
                            break;
                        }
                        for (Object selectedItem : page.selectedItems) {
                            if (cancelled) break;
                            // Counted before processing, so the first item is shown as 1 of
                            // totalItems.
                            processedCount++;
                            if (selectedItem instanceof StorageVolume2) {
                                StorageVolume2 volume = (StorageVolume2) selectedItem;
                                DeletionResult result = new DeletionResult();
                                result.path = controller.getTitle();
                                // Type 3 storages are reported as a complete erase, all others as
                                // a free-space wipe.
                                result.category = service.getString(volume.getStorageType() == 3 ? R.string.complete_erase : R.string.freespace);

                                // resolveFile yields either a java.io.File or a document holder.
                                // Anything else counts as a missing storage.
                                Object fileObj = volume.resolveFile(service);
                                boolean missing;
                                if (fileObj instanceof File) {
                                    missing = !((File) fileObj).exists();
                                } else if (fileObj instanceof TextHolder) {
                                    missing = !((TextHolder) fileObj).source.exists();
                                } else {
                                    missing = true;
                                }

                                if (missing) {
                                    result.success = false;
                                    result.error = "Storage does not exist";
                                    errorCount++;
                                } else if (!volume.isWritable(service)) {
                                    result.success = false;
                                    result.error = volume.getStorageType() == 2 ? "Storage cannot be overwritten" : "Storage cannot be erased";
                                    errorCount++;
                                } else {
                                    // Success is assumed up front and revoked below if a fill
                                    // write failed or if the run was cancelled before this storage
                                    // finished.
                                    result.success = true;

                                    // Process the storage tree
                                    Object targetObj = volume.resolveFile(service);

                                    // Complete erase: shred everything on the storage first
                                    if (volume.getStorageType() == 3) {
                                        String storageNameFinal = result.category;
                                        androidx.fragment.app.ErasingCallback eventSink = new androidx.fragment.app.ErasingCallback(this, 3, result);
                                        ProgressCounter progressCounter = new ProgressCounter(this, 0);

                                        if (targetObj instanceof File) {
                                            File storageFile = (File) targetObj;
                                            if (storageFile.exists() && storageFile.canWrite()) {
                                                // Only top-level children are iterated here, with
                                                // the storage category as displayPath and isReal
                                                // false. Each shredded item gets its own entry, and
                                                // items that vanished meanwhile are not reported as
                                                // missing.
                                                for (File internalFile : AppUtils.listFilesFiltered(storageFile, false, true)) {
                                                    if (cancelled) break;
                                                    shredPath(internalFile, storageNameFinal, false, true, eventSink, progressCounter);
                                                }
                                            }
                                        } else if (targetObj instanceof TextHolder) {
                                            TextHolder rootFolder = (TextHolder) targetObj;
                                            if (rootFolder.source.exists() && rootFolder.source.canWrite()) {
                                                for (TextHolder internalHolder : AppUtils.listChildDocuments(rootFolder, true)) {
                                                    if (cancelled) break;
                                                    shredDocumentTree(internalHolder, storageNameFinal, false, eventSink, progressCounter);
                                                }
                                            }
                                        }
                                    }

                                    // lastPass and lastProgressUpdateTime are passed to the
                                    // FreeSpaceProgress sink as mutable one-element arrays.
                                    String[] lastPass = {""};
                                    // Cleared so that only this storage's fills decide its result.
                                    writeFailed = false;
                                    long[] lastProgressUpdateTime = {System.currentTimeMillis()};
                                    androidx.fragment.app.FreeSpaceProgress progressSink = new androidx.fragment.app.FreeSpaceProgress(this, volume, lastPass, lastProgressUpdateTime, result);
                                    ProgressCounter progressCounter = new ProgressCounter(this, 1);

                                    if (targetObj instanceof File) {
                                        File freeSpaceFolder = (File) targetObj;
                                        // Queued main-handler work and a stale deviceFull are
                                        // cleared before old fill files are removed and the free
                                        // space is measured.
                                        resetDeviceFull();
                                        removeFillFiles(freeSpaceFolder, true);
                                        long availableSpace = 0;
                                        try {
                                            // StatFs is queried on the volume path. Any failure
                                            // leaves 0 bytes, which skips all passes.
                                            StatFs stats = new StatFs(volume.path);
                                            availableSpace = stats.getAvailableBytes();
                                        } catch (Exception ignored) {
                                        } // No available space => Do nothing
                                        if (availableSpace > 0) {
                                            WipeOption option = service.wipeOption;
                                            int passes = option.pattern.length;
                                            option.mode = 2;
                                            int[] oldStep = {0};
                                            // Each pass fills the volume with that pass's pattern.
                                            // From the second pass on, the previous pass's fill
                                            // files are deleted first, so the space is free again.
                                            while (oldStep[0] < passes && !cancelled) {
                                                if (oldStep[0] > 0) {
                                                    resetDeviceFull();
                                                    removeFillFiles(freeSpaceFolder, true);
                                                }
                                                // passLen is shared with this pass's SegmentReporter
                                                // and OffsetAdder and starts at 0 for the initial
                                                // status.
                                                long[] passLen = {0L};
                                                { // Initial status of the pass
                                                    progressSink.report("", oldStep[0], passes, passLen[0], volume.getFillSize(), false);
                                                }
                                                service.wipeOption.setCycles(oldStep[0]);
                                                int pass = oldStep[0];

                                                // Show status details of current pass
                                                fillFreeSpace(volume, freeSpaceFolder, pass, 0, service.wipeOption.pattern[pass], 0, new SegmentReporter(progressSink, oldStep, passes, passLen, 0), new OffsetAdder(passLen, progressCounter, 0));

                                                { // Finish last progress status
                                                    // Reports the pass at 1 of 1, however the fill
                                                    // ended.
                                                    progressSink.report("", oldStep[0], passes, 1L, 1L, true);
                                                }
                                                try {
                                                    // A 3-second pause after each pass, skipped once
                                                    // cancelled.
                                                    if (!cancelled) Thread.sleep(3_000);
                                                } catch (InterruptedException ignored) {
                                                }
                                                oldStep[0]++;
                                            }
                                            // After the last pass, the wipe option is reset and
                                            // the fill files are removed, so the volume gets its
                                            // free space back.
                                            service.wipeOption.reset();
                                            // Delete the fill files
                                            resetDeviceFull();
                                            removeFillFiles(freeSpaceFolder, true);
                                        }
                                    } else if (targetObj instanceof TextHolder) {
                                        // Same passes for a storage reached through the document
                                        // tree, using fillFreeSpaceDocument and
                                        // removeFillDocuments. Free space is still measured with
                                        // StatFs on volume.path.
                                        TextHolder freeSpaceFolder = (TextHolder) targetObj;
                                        resetDeviceFull();
                                        removeFillDocuments(freeSpaceFolder, true);
                                        long availableSpace = 0;
                                        try {
                                            StatFs stats = new StatFs(volume.path);
                                            availableSpace = stats.getAvailableBytes();
                                        } catch (Exception ignored) {
                                        } // No available space => Do nothing
                                        if (availableSpace > 0) {
                                            WipeOption option = service.wipeOption;
                                            int passes = option.pattern.length;
                                            option.mode = 2;
                                            int[] oldStep = {0};
                                            while (oldStep[0] < passes && !cancelled) {
                                                if (oldStep[0] > 0) {
                                                    resetDeviceFull();
                                                    removeFillDocuments(freeSpaceFolder, true);
                                                }
                                                long[] passLen = {0L};
                                                { // Initial status of the pass
                                                    progressSink.report("", oldStep[0], passes, passLen[0], volume.getFillSize(), false);
                                                }
                                                service.wipeOption.setCycles(oldStep[0]);
                                                int pass = oldStep[0];

                                                // Show status details of current pass
                                                fillFreeSpaceDocument(volume, freeSpaceFolder, pass, 0, service.wipeOption.pattern[pass], 0, new SegmentReporter(progressSink, oldStep, passes, passLen, 1), new OffsetAdder(passLen, progressCounter, 1));

                                                { // Finish last progress status
                                                    progressSink.report("", oldStep[0], passes, 1L, 1L, true);
                                                }
                                                try {
                                                    if (!cancelled) Thread.sleep(3_000);
                                                } catch (InterruptedException ignored) {
                                                }
                                                oldStep[0]++;
                                            }
                                            service.wipeOption.reset();
                                            // Delete the fill documents
                                            resetDeviceFull();
                                            removeFillDocuments(freeSpaceFolder, true);
                                        }
                                    }
                                    // A fill that could not create or open its file marks the
                                    // storage as failed even though the passes ran.
                                    if (writeFailed) {
                                        result.success = false;
                                        result.error = "Storage cannot be overwritten";
                                        errorCount++;
                                    }

                                    // A storage counts as cancelled only if its itemStats entry
                                    // had not reached 100 percent. A storage that finished before
                                    // the cancel keeps its success.
                                    if (cancelled) {
                                        Throttle throttle1 = itemStats.get(volume.path);
                                        if (throttle1 != null && throttle1.lastRate < 100.0F) {
                                            errorCount++;
                                            result.success = false;
                                            result.canceled = true;
                                            result.error = "Shred was canceled in between";
                                        }
                                    }
                                }
                                // Storage results are always added, one per selected volume,
                                // whether they succeeded or not.
                                reportEntries.add(result);
                            } else if (selectedItem instanceof File) {
                                File file = (File) selectedItem;
                                String nameFinal = controller.getTitle();
                                // Plain files, documents and media items each get their own
                                // EventReporter and ProgressCounter variant. Audio, video and
                                // image items are shredded through their path as ordinary files.
                                shredPath(file, nameFinal, true, true, new EventReporter(this, nameFinal, 0),
                                        new ProgressCounter(this, 2));
                            } else if (selectedItem instanceof TextHolder) {
                                TextHolder file = (TextHolder) selectedItem;
                                String nameFinal = controller.getTitle();
                                shredDocumentTree(file, nameFinal, true, new EventReporter(this, nameFinal, 1),
                                        new ProgressCounter(this, 3));
                            } else if (selectedItem instanceof AudioItem) {
                                AudioItem audio = (AudioItem) selectedItem;
                                File file = new File(audio.path);
                                String nameFinal = controller.getTitle();
                                shredPath(file, nameFinal, true, true, new EventReporter(this, nameFinal, 2),
                                        new ProgressCounter(this, 4));
                            } else if (selectedItem instanceof VideoItem) {
                                VideoItem video = (VideoItem) selectedItem;
                                File file = new File(video.path);
                                String nameFinal = controller.getTitle();
                                shredPath(file, nameFinal, true, true, new EventReporter(this, nameFinal, 3),
                                        new ProgressCounter(this, 5));
                            } else if (selectedItem instanceof ImageItem) {
                                ImageItem image = (ImageItem) selectedItem;
                                File file = new File(image.path);
                                String nameFinal = controller.getTitle();
                                shredPath(file, nameFinal, true, true, new EventReporter(this, nameFinal, 4),
                                        new ProgressCounter(this, 6));
                            } else if (selectedItem instanceof Contact) {
                                Contact selectedContact = (Contact) selectedItem;
                                // make report
                                DeletionResult result = new DeletionResult();
                                result.path = selectedContact.name + " (" + selectedContact.info + ")";
                                result.category = controller.getTitle();

                                // Contacts step through as many passes as there are patterns, only
                                // to show progress; the actual deletion happens on the final step.
                                // A cancel before that step leaves the contact untouched, but its
                                // result is still added.
                                int cycle = service.wipeOption.pattern.length;
                                int[] step1 = new int[]{0};
                                while (step1[0] < cycle) {
                                    if (cancelled) break;

                                    int i = step1[0];
                                    // Perform the actual contact deletion on the last step
                                    if (i == cycle - 1) {
                                        // Apply the contact data operations in one batch
                                        try {
                                            ArrayList<ContentProviderOperation> cpo = new ArrayList<>();
                                            // Operations are gathered for 14 data kinds of the
                                            // contact and applied as one batch. An empty list
                                            // skips the call. A failure is only logged, and the
                                            // contact itself is still deleted afterwards.
                                            cpo.addAll(FileCategory.readContactOperations(service, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, selectedContact));
                                            cpo.addAll(FileCategory.readContactOperations(service, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, selectedContact));
                                            cpo.addAll(FileCategory.readContactOperations(service, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, selectedContact));
                                            cpo.addAll(FileCategory.readContactOperations(service, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, selectedContact));
                                            cpo.addAll(FileCategory.readContactOperations(service, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, selectedContact));
                                            cpo.addAll(FileCategory.readContactOperations(service, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE, selectedContact));
                                            cpo.addAll(FileCategory.readContactOperations(service, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, selectedContact));
                                            cpo.addAll(FileCategory.readContactOperations(service, ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE, selectedContact));
                                            cpo.addAll(FileCategory.readContactOperations(service, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE, selectedContact));
                                            cpo.addAll(FileCategory.readContactOperations(service, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE, selectedContact));
                                            cpo.addAll(FileCategory.readContactOperations(service, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE, selectedContact));
                                            cpo.addAll(FileCategory.readContactOperations(service, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE, selectedContact));
                                            cpo.addAll(FileCategory.readContactOperations(service, ContactsContract.CommonDataKinds.Identity.CONTENT_ITEM_TYPE, selectedContact));
                                            cpo.addAll(FileCategory.readContactOperations(service, ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE, selectedContact));
                                            if (!cpo.isEmpty())
                                                service.getContentResolver().applyBatch(ContactsContract.AUTHORITY, cpo);
                                        } catch (Throwable ee) {
                                            ee.printStackTrace();
                                        }
                                        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, selectedContact.lookupKey);
                                        // At least one deleted row counts as success and is
                                        // credited as 100 bytes per pass, so a 3-pass option adds
                                        // 300 to extraBytes. Zero rows records a failure.
                                        long deleted = service.getContentResolver().delete(uri, null, null) >= 1 ? cycle * 100L : 0;
                                        extraBytes += deleted;
                                        if (deleted == 0) {
                                            result.success = false;
                                            result.error = "Contact couldn't be deleted";
                                            errorCount++;
                                        } else {
                                            result.success = true;
                                        }
                                    }
                                    // Progress is published on every step. The done value combines
                                    // the storage estimate with extraBytes, and the whole combines
                                    // the itemStats totals with totalBytes.
                                    ProgressInfo progress = new ProgressInfo(service.wipeOption, result.category, result.path, processedCount, totalItems, estimatedShredSize() + extraBytes, totalShredSize() + totalBytes, step1[0], cycle, 1L, 1L, true);
                                    if (shouldPublish() || progress.forceUpdate) {
                                        publishProgress(progress);
                                    }
                                    step1[0]++;
                                }
                                reportEntries.add(result);
                            } else if (selectedItem instanceof SizeInfo) {
                                SizeInfo info = (SizeInfo) selectedItem;
                                // make report
                                DeletionResult result = new DeletionResult();
                                result.path = controller.getTitle();
                                result.category = controller.getTitle();

                                int cycle = service.wipeOption.pattern.length;
                                int[] i = new int[]{0};
                                // The clipboard follows the contact scheme: one step per pass for
                                // progress, and the overwrite only on the last step.
                                while (i[0] < cycle) {
                                    if (cancelled) break;
                                    // Overwrite the clipboard on the last step
                                    if (i[0] == cycle - 1) {
                                        long cleared;
                                        try {
                                            ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
                                            if (clipboard != null) {
                                                // Fill clipboard
                                                for (int clip = 0; clip < 100; clip++) {
                                                    clipboard.setPrimaryClip(ClipData.newPlainText(UUID.randomUUID().toString(), UUID.randomUUID().toString()));
                                                }
                                                // Clear clipboard
                                                clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                                                // Credited as the pass count times the item's size.
                                                cleared = cycle * info.size;
                                            } else {
                                                cleared = 0;
                                            }
                                        } catch (Exception ignored) {
                                            cleared = 0;
                                        }
                                        extraBytes += cleared;
                                        if (cleared == 0) {
                                            result.success = false;
                                            result.error = "Clipboard couldn't be overwritten";
                                            errorCount++;
                                        } else {
                                            result.success = true;
                                        }
                                    }
                                    ProgressInfo progress = new ProgressInfo(service.wipeOption, result.category, result.path, processedCount, totalItems, estimatedShredSize() + extraBytes, totalShredSize() + totalBytes, i[0], cycle, 1L, 1L, true);
                                    if (shouldPublish() || progress.forceUpdate) {
                                        publishProgress(progress);
                                    }
                                    i[0]++;
                                }
                                reportEntries.add(result);
                            }
                        }
                    }
                }
            }
        }

        // Drop the pooled buffers
        synchronized (BufferPool.queue) {
            // Both pools are cleared under their own queue lock, after the last write and before
            // the report is built, whether or not the run was cancelled.
            BufferPool.queue.clear();
        }
        synchronized (BufferStore.queue) {
            BufferStore.queue.clear();
        }

        // Write report to disk
        if (PermissionUtil.getPreferences(service).getBoolean("report_history", true)) {
            WipeOption mode = service.wipeOption;
            long startTime = service.startTime;
            long shreddedFiles = reportEntries.size();
            long shreddedBytes = extraBytes + reportedBytes;
            long failures = errorCount;
            // A cancelled run still counts as completed when the last accepted progress reached
            // 100 percent.
            boolean completed = !cancelled || (lastProgress != null && lastProgress.getTotalPercent() >= 100);
            ReportData finishedReport = new ReportData(0);
            finishedReport.id = UUID.randomUUID().toString().toUpperCase();
            // Start and finish times are stored as 14-digit local timestamps, from year through
            // second.
            finishedReport.started = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(startTime));
            finishedReport.finished = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
            finishedReport.device = DeviceInfo.describe(service).toString();
            try {
                PackageInfo packageInfo = service.getPackageManager().getPackageInfo(service.getPackageName(), 0);
                finishedReport.versionName = packageInfo.versionName;
                finishedReport.versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                finishedReport.versionName = "";
                finishedReport.versionCode = 1;
            }
            finishedReport.system = Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
            finishedReport.wipeOption = mode;
            finishedReport.failures = failures;
            finishedReport.shreddedFiles = shreddedFiles;
            finishedReport.shreddedBytes = shreddedBytes;
            finishedReport.completed = completed;
            // With report_files_allowed false, the report keeps only the totals and no per-item
            // entries.
            if (PermissionUtil.getPreferences(service).getBoolean("report_files_allowed", true)) {
                finishedReport.entries = new ArrayList<>(reportEntries);
            } else {
                finishedReport.entries = new ArrayList<>();
            }
            ArrayList<ReportData> previousReports = ReportData.load(service);
            // Keep at most 20 reports
            previousReports.add(0, finishedReport);
            if (previousReports.size() > 20) {
                previousReports.subList(20, previousReports.size()).clear();
            }
            // Reports stay in whichever preferences already hold reports_v2. If the wrapper built
            // with a null name lacks that key, they are written to the 'Reports' preferences.
            DelegateWrapper preferences = new DelegateWrapper(service, null);
            String reportsKey = "reports_v2";
            if (((SharedPreferences) preferences.target).contains(reportsKey)) {
                preferences.putStringList(reportsKey, previousReports, true);
            } else {
                // Otherwise store them in the "Reports" preferences
                preferences = new DelegateWrapper(service, "Reports");
                preferences.putStringList(reportsKey, previousReports, true);
            }
        }

        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // Failure here needs both a cancel and unfinished progress, so a run that was never
        // cancelled is always shown as finished.
        showFinishedNotification(cancelled && (lastProgress == null || lastProgress.getTotalPercent() < 100));
    }

    @Override
    public final void onProgressUpdate(Object prog) {
        // Updates arriving after a cancel are ignored entirely, so lastProgress keeps the last
        // value from before the cancel.
        ProgressInfo r = (ProgressInfo) prog;
        if (!cancelled) {
            lastProgress = r;

            // The percent is floored and capped at 100: 41.7 becomes 41, and 103.2 becomes 100.
            int roundedFinalPercent = Math.min(100, (int) Math.floor(r.getTotalPercent()));
            String title = r.contentTitle;
            // Rebuilds the notification only when nothing was shown yet, the whole percent rises,
            // the title changes or the update is forced. For example, 41.2 followed by 41.9 under
            // the same title rebuilds only once.
            if (notifiedProgress == null || Math.min(100, (int) Math.floor(notifiedProgress.getTotalPercent())) < roundedFinalPercent || !notifiedProgress.contentTitle.equals(title) || r.forceUpdate) {
                notifiedProgress = r;
                NotificationBuilder builder = service.createNotificationBuilder();
                builder.setContentTitle(String.format(service.getString(R.string.shredding_data), title));
                builder.setContentText(null);
                // The total-percent subtext is set only on Android 7.0 (API 24) and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.subText = NotificationBuilder.limitLength(String.format(Locale.getDefault(), service.getString(R.string.total_progress_notification), roundedFinalPercent));
                }
                builder.progressMax = 100;
                builder.progress = roundedFinalPercent;
                builder.progressIndeterminate = false;
                service.showNotification(builder.build(), true);
            }

            // Notify the frontend about the new progress
            try {
                // The activity is updated on every accepted progress, not only when the
                // notification changes. A cleared reference or any exception is ignored.
                if (service.activityRef.get() != null)
                    service.activityRef.get().updateProgress(r, service.config);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Sums, over every storage in itemStats, the product of two fields of its entry. This is the
     * storage part of the progress total; callers add totalBytes to it.
     */
    public final long totalShredSize() {
        long total = 0L;
        for (Throttle stats : itemStats.values()) {
            total += stats.intervalMillis * stats.index;
        }
        return total;
    }

    /**
     * Same product, scaled by each entry's lastRate as a percent: a product of 1,000 at 40 percent
     * contributes 400. Each entry's float result is truncated to a long before summing.
     */
    public final long estimatedShredSize() {
        long done = 0L;
        for (Throttle stats : itemStats.values()) {
            done += (long) (stats.intervalMillis * stats.index * stats.lastRate / 100.0F);
        }
        return done;
    }

    /**
     * Used before removing fill files and before each later pass, so neither earlier main-handler
     * work nor a leftover flag affects the next fill.
     */
    public final void resetDeviceFull() {
        mainHandler.removeCallbacksAndMessages(null);
        deviceFull = false;
    }

    /**
     * Ends the run: marks the service finished, posts the final notification, informs and unbinds
     * the activity, then stops the service. failed only selects the cancelled wording.
     */
    public final void showFinishedNotification(boolean failed) {
        service.finished = true;

        String reportNotificationChannel = "shred_finished";
        NotificationBuilder builder = NotificationHelper.createBuilder(service, reportNotificationChannel, service.getString(R.string.channel_name_shrad_finished), NotificationManager.IMPORTANCE_DEFAULT);

        // With report history on, the notification opens the report screen. Otherwise it opens the
        // home screen under the app name.
        if (PermissionUtil.getPreferences(service).getBoolean("report_history", true)) {
            builder.setContentTitle(service.getString(!failed ? R.string.shred_finished : R.string.shred_cancelled));
            builder.setContentText(service.getString(R.string.click_to_view_report));
            builder.contentIntent = PendingIntent.getActivity(service, 0, new Intent(service, SettingsReport.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            builder.setContentTitle(service.getString(R.string.app_name));
            builder.setContentText(service.getString(!failed ? R.string.shred_finished : R.string.shred_cancelled));
            builder.contentIntent = PendingIntent.getActivity(service, 0, new Intent(service, Home.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        // The notification is posted under id 3000 only when POST_NOTIFICATIONS is granted. The
        // sender is created on first use.
        if (ColorCompat.checkSelfPermission(service, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            // Will display the notification in the notification bar
            if (service.notificationManager == null) service.notificationManager = new NotificationSender(service);
            service.notificationManager.notify(3000, builder.build());
        }

        // The activity hears about the end before it is unbound. unbindService throws
        // IllegalArgumentException for a connection that is not bound, and that exception is
        // ignored.
        try {
            if (service.activityRef != null && service.activityRef.get() != null) {
                service.activityRef.get().onShredFinished(failed);
            }
        } catch (Exception ignored) {
        }

        // Unbind the activity from the service
        try {
            if (service.activityRef != null && service.activityRef.get() != null) {
                ActivityErasing erasing = service.activityRef.get();
                try {
                    erasing.unbindService(erasing.serviceConnection);
                } catch (IllegalArgumentException ignored) {
                }
            }
        } catch (Exception ignored) {
        }

        // Leaving the foreground state and stopping the service come last, after the finished
        // notification has been posted.
        service.stopForeground(true);
        service.stopSelf();
    }
}
