/*
 * Runs a shredding job on a background AsyncTask. Each selected group is dispatched by its type to
 * one of three kinds of work: overwrite-and-delete routines for plain Files or DocumentFile trees,
 * free-space filling through a generated filler file, or clearing contacts and the clipboard. The
 * outer object holds the context and the erase method. setMethod builds a fresh Clear task, so it
 * must run (directly or through the two-argument constructor) before start. An AsyncTask executes
 * only once, so every new run needs another setMethod. Progress and per-item report models reach
 * the inherited listener, and the finished callback receives the byte total.
 */
package com.renneza.ishredder.shredder.shred;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.ReportDetailModel;
import com.renneza.ishredder.Storage;
import com.renneza.ishredder.shredder.ExplorerStorage;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;
import com.renneza.ishredder.shredder.search.data.cache.AppCache;
import com.renneza.ishredder.shredder.search.data.privacy.ClipBoard;
import com.renneza.ishredder.shredder.search.data.privacy.Contacts;
import com.renneza.ishredder.shredder.search.data.privacy.Music;
import com.renneza.ishredder.shredder.search.data.privacy.Photos;
import com.renneza.ishredder.shredder.search.data.privacy.Videos;
import com.renneza.ishredder.shredder.shred.adapters.SelectedData;
import com.renneza.ishredder.deletion.SessionIdentifierGenerator;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wraps one Clear task together with the context and erase method it reads; the listener fields
 * and hasShredderListener used by the task come from the superclass.
 */
public class ShredderData extends ShredderDataListener {

    /**
     * Supplies mCycles and mPattern for every pass; Clear copies it when constructed, so a later
     * change only reaches the task built by the next setMethod.
     */
    private EraseMethods.EraseMethod method;

    private Context context;
    /**
     * Stays null until setMethod runs, so isStopped and start need setMethod first.
     */
    private Clear clearProcess;

    /**
     * Leaves clearProcess null; the caller must call setMethod before start or isStopped.
     */
    public ShredderData(Context context) {
        this.context = context;
    }

    public ShredderData(Context context, EraseMethods.EraseMethod method) {
        this.context = context;
        setMethod(method);
    }

    /**
     * False while the task is still pending, after it has finished, or when no task was built yet.
     */
    public boolean isRunning() {
        return clearProcess != null && clearProcess.getStatus() == AsyncTask.Status.RUNNING;
    }

    /**
     * Reads the task directly, so it throws if setMethod was never called.
     */
    public boolean isStopped() {
        return clearProcess.isCancelled();
    }

    /**
     * The method is assigned before the new Clear is built because Clear's constructor copies
     * activity.method; reversing the two lines would give the task the previous method.
     */
    public void setMethod(EraseMethods.EraseMethod method) {
        this.method = method;
        this.clearProcess = new Clear(this);
    }

    /**
     * Uses the shared thread pool executor, so this job runs alongside other AsyncTasks instead of
     * queueing behind them on the serial executor.
     */
    public void start(SelectedData[] selected) {
        clearProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selected);
    }

    /**
     * cancel(true) also interrupts the worker; the loops check isCancelled between files, chunks
     * and cycles, and an interrupt ends the four-second polling sleeps in the delete helpers.
     */
    public void stop() {
        if (isRunning()) clearProcess.cancel(true);
    }

    /**
     * Takes SelectedData groups, publishes ClearProgress values and returns the byte total
     * accumulated across every group; details receives report models as items are handled and is
     * handed to the listener when the task ends.
     */
    private static class Clear extends AsyncTask<SelectedData, ClearProgress, Long> {

        /**
         * Back reference used for the context, the method's cycle count and the listener
         * callbacks.
         */
        private ShredderData activity;
        private EraseMethods.EraseMethod mEraseMethod;
        /**
         * Running total shared by every branch of doInBackground and by the free-space helpers,
         * which add to it directly.
         */
        private long totalBytesWritten = 0;
        /**
         * Filled from the worker thread and read in onPostExecute or onCancelled after the work
         * stops.
         */
        private List<ReportDetailModel> details = new ArrayList<>();
        /**
         * The filler file currently being generated; startFreeSpace, generateFile and
         * deleteGeneratedFile all read and replace it.
         */
        private DocumentFile file;

        private Clear(ShredderData activity) {
            this.activity = activity;
            mEraseMethod = activity.method;
        }


        /**
         * Overwrites a DocumentFile, or every file below it, with the given pattern.
         *
         * @param context         The context.
         * @param file            The file to be erased.
         * @param fillChar        The pattern to write.
         * @param deleteAfterwards Should the file be deleted afterwards?
         * @return total length of files.
         */
        private long clear(Context context, DocumentFile file, int[] fillChar, boolean deleteAfterwards) {
            // A cancelled task or a missing entry contributes 0, which also ends recursion into a
            // folder that disappeared part way through.
            long totalLength = 0;
            if (isCancelled() || (!file.exists())) {
                return totalLength;
            }

            if (file.isDirectory()) {
                // Children are handled first, so a folder is deleted only after its contents were
                // overwritten and, on the last cycle, removed.
                DocumentFile[] files = file.listFiles();
                if (files != null) {
                    for (DocumentFile temp_file : files) {
                        if (isCancelled()) break;
                        totalLength += clear(context, temp_file, fillChar, deleteAfterwards);
                    }
                }

                // Adds the folder's own reported length after its children's totals.
                totalLength += file.length();
                if (deleteAfterwards) SessionIdentifierGenerator.delete(context, file);
            } else {
                totalLength += override(context, file, fillChar, deleteAfterwards);
            }

            return totalLength;
        }

        /**
         * Mirrors the DocumentFile walk for java.io.File trees, with deletion going through the
         * outer context.
         */
        private long clear(File file, int[] fillChar, boolean deleteAfterwards) {
            long totalLength = 0;
            if (isCancelled() || (!file.exists())) {
                return totalLength;
            }

            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File temp_file : files) {
                        if (isCancelled()) break;
                        totalLength += clear(temp_file, fillChar, deleteAfterwards);
                    }
                }

                totalLength += file.length();
                if (deleteAfterwards) SessionIdentifierGenerator.delete(activity.context, file);
            } else {
                totalLength += override(file, fillChar, deleteAfterwards);
            }

            return totalLength;
        }


        /**
         * delete an entire DocumentFile
         *
         * @param file            The file or folder to be deleted.
         * @param deleteAfterCleaning Should the file be deleted afterwards?
         * @return total length of files.
         */
        private long deleteFile(DocumentFile file, boolean deleteAfterCleaning) {

            // Prints the URI path before any cycle starts, so the log shows the target even if the
            // first cycle is cancelled.
            System.out.println("Clearing DocumentFile: " + file.getUri().getPath());

            long totalLength = 0;
            // Runs one full pass per cycle with that cycle's pattern and deletes only on the last
            // one. With mCycles 3, passes 0 and 1 just overwrite and pass 2 overwrites and
            // deletes. Totals add up across passes, so one plain 1,000-byte file counts 3,000.
            for (int i = 0; i < mEraseMethod.mCycles; i++) {
                if (isCancelled()) break;
                totalLength += clear(activity.context, file, mEraseMethod.mPattern[i], deleteAfterCleaning && i == mEraseMethod.mCycles - 1);
                // A call with no values makes the listener advance its total progress once per
                // cycle, matching the max of mCycles sent when the item started.
                onProgressUpdate();
            }

            return totalLength;
        }


        /**
         * delete an entire File
         *
         * @param file            The file or folder to be deleted.
         * @param deleteAfterCleaning Should the file be deleted afterwards?
         * @return total length of files.
         */
        private long deleteFile(File file, boolean deleteAfterCleaning) {

            // Same per-cycle scheme as the DocumentFile version; the last pass sees
            // deleteAfterCleaning true only when the caller asked for deletion.
            System.out.println("Clearing File: " + file.getAbsolutePath());

            long totalLength = 0;
            for (int i = 0; i < mEraseMethod.mCycles; i++) {
                if (isCancelled()) break;
                totalLength += clear(file, mEraseMethod.mPattern[i], deleteAfterCleaning && i == mEraseMethod.mCycles - 1);
                onProgressUpdate();
            }

            return totalLength;
        }


        /**
         * Appends word_length bytes of the cycle's pattern to a new filler file in the folder,
         * holes + 1 times, to occupy free space. It then deletes the filler so that space is
         * released again. Only the first holes writes add progressPerHole to the total.
         */
        private void generateFile(DocumentFile file, long progressPerHole, int[] fillChar, int holes, int word_length) {
            Context context = activity.context;
            byte[] mBuffer = new byte[word_length];
            // The filler is created with an empty MIME type under the shred file name resource; on
            // failure the catch block replaces it with a new one.
            this.file = file.createFile("", context.getString(R.string.shred_file_name));

            // The bound is inclusive, so there is one more write than there are holes; the extra
            // write reports no progress.
            for (int i = 0; i <= holes; i++) {
                if (isCancelled()) break;
                // Mode "wa" opens for appending, so each iteration grows the same file instead of
                // rewriting its start.
                try (OutputStream mOutputStream = context.getContentResolver().openOutputStream(this.file.getUri(), "wa")) {

                    if (i < holes) {
                        System.out.println("FreeSpace for " + file.getUri().getPath() + ": " + i + "/" + holes);
                        onProgressUpdate();
                    }

                    // Filling the buffer
                    if (fillChar.length == 1) {
                        // A one-element pattern of -1 means fresh random bytes from SecureRandom;
                        // any other single value fills the buffer with its low eight bits.
                        if (fillChar[0] != -1) {
                            Arrays.fill(mBuffer, (byte) (fillChar[0] & 0xFF));
                        } else {
                            SecureRandom random = new SecureRandom();
                            random.nextBytes(mBuffer);
                        }
                    } else {
                        // Longer patterns repeat cyclically, e.g. {0x55, 0xAA} gives 55 AA 55 AA
                        // across the buffer.
                        int fill_counter = 0;
                        for (int j = 0; j < mBuffer.length; j++) {
                            mBuffer[j] = (byte) (fillChar[fill_counter] & 0xFF);
                            fill_counter = (fill_counter == fillChar.length - 1) ? 0 : fill_counter + 1;
                        }
                    }

                    mOutputStream.write(mBuffer);
                    mOutputStream.flush();
                    mOutputStream.close();
                    // Progress is added only after the write and flush returned, so a failed write
                    // adds nothing.
                    if (i < holes) totalBytesWritten += progressPerHole;
                } catch (Exception e) {
                    // On any failure the chunk is halved with rounding: 4096 becomes 2048 and 3
                    // becomes 2, while 1 stays 1 because Math.round(0.5) is 1. The filler is
                    // deleted and recreated, so appending restarts from an empty file.
                    word_length = (int) Math.round(word_length * 0.5);
                    mBuffer = new byte[word_length];
                    e.printStackTrace();
                    deleteGeneratedFile();
                    this.file = file.createFile("", context.getString(R.string.shred_file_name));
                }
            }
            // Runs even after cancellation, so no filler is left in the folder.
            deleteGeneratedFile();
        }

        /**
         * If the URI path does not name a real File, the filler is deleted through the document
         * provider. Once the provider accepts the delete, the loop polls every 4 seconds until it
         * is gone, always sleeping at least once. Otherwise removeBytes truncates and deletes it.
         * Either way, this blocks the worker thread.
         */
        private void deleteGeneratedFile() {
            // Any exception during cleanup is printed and swallowed, so a failed removal does not
            // end the shredding job.
            try {
                // file is null when startFreeSpace found no leftover filler.
                if (file != null && file.exists()) {
                    File plainFile = new File(file.getUri().getPath());
                    if (!plainFile.exists()) {
                        boolean exists = file.delete();
                        while (exists) {
                            try {
                                exists = file.exists();
                                Thread.sleep(4000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    } else {
                        removeBytes(plainFile);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Fills the storage's free space once per cycle, each time with that cycle's pattern.
         * holeSize sets how many progress steps a cycle reports, and word_length sets the bytes
         * appended per step.
         */
        private void startFreeSpace(GroupItem.Type type, ExplorerStorage storage, int holeSize, int word_length) {
            // Free space is measured on the path of the original storage URI, while the filler
            // goes into the granted tree.
            final String device = storage.original.getUri().getPath();
            // Picks up a filler left in the granted folder by an earlier run, and the next line
            // removes it so its space counts as free.
            file = storage.granted.findFile(activity.context.getString(R.string.shred_file_name));

            deleteGeneratedFile();
            // Measured once, before the first cycle; every cycle reuses this figure.
            long freespace = Storage.getAvailableSize(device);

            if (freespace > 0) {
                // Begin to generate the file multiple times
                for (int i = 0; i < mEraseMethod.mCycles; i++) {
                    if (isCancelled()) break;
                    long progressPerHole = 0;
                    // Without braces this if guards only the progress call, so completeErase runs
                    // its cycles without a per-cycle progress message.
                    if (type == GroupItem.Type.freespace)
                    onProgressUpdate(
                            new ClearProgress(
                                    true,
                                    -1,
                                    activity.context.getString(type.getTitle()) + " " + (i + 1) + "/" + mEraseMethod.mCycles,
                                    storage.granted.getUri().getPath()
                            )
                    );
                    // freespace / holeSize is long division, so the value is already whole before
                    // ceil: 10,000,000 free bytes over 3 holes gives 3,333,333 per hole.
                    if (holeSize > 0) progressPerHole = (int) Math.ceil(freespace / holeSize);

                    // call a method to generate the test file in a given folder
                    generateFile(storage.granted, progressPerHole, mEraseMethod.mPattern[i], holeSize, word_length);

                    // With no holes there are no per-hole increments, so the whole measured free
                    // space is counted once for the cycle.
                    if (holeSize <= 0) totalBytesWritten += freespace;
                }
            }
        }

        /**
         * Uses the File variant when the URI path names a real file. Otherwise it writes through a
         * content-resolver descriptor in chunks no larger than the JVM's free memory.
         */
        private long override(Context context, DocumentFile file, int[] fillChar, boolean deleteAfterwards) {
            long totalLength = 0;
            File tempFile = new File(file.getUri().getPath());

            if (tempFile.exists()) {
                totalLength += override(tempFile, fillChar, deleteAfterwards);
            } else {
                boolean error = false;
                // Variables for memory handling
                long lenCurrentFile = file.length();
                // Chunk size comes from the heap memory currently free, so buffer allocation stays
                // within what the runtime reports.
                long freeMem = Runtime.getRuntime().freeMemory();
                int overheadCount = 0;

                // A non-positive reading falls back to 50,000-byte chunks.
                if (freeMem <= 0) {
                    freeMem = 50000;
                }
                if (lenCurrentFile >= freeMem) {
                    // Rounds the chunk count up, e.g. 250,000 bytes with 100,000 free needs 3
                    // chunks; shorter files are written in one chunk of their own length.
                    overheadCount = (int) ((lenCurrentFile + freeMem - 1) / freeMem);
                } else {
                    freeMem = lenCurrentFile;
                    overheadCount = 1;
                }

                // Override the file: Write the pattern into it
                for (int j = 0; j < overheadCount; j++) {
                    if (isCancelled()) break;
                    // The descriptor is reopened for every chunk in "rw" mode, so earlier chunks
                    // stay intact.
                    try (ParcelFileDescriptor mFileDescriptor = context.getContentResolver().openFileDescriptor(file.getUri(), "rw")) {
                        int fill_counter = 0;
                        // The last chunk takes only the remainder: in the 250,000-byte example,
                        // chunk 2 is min(100,000, 50,000) = 50,000 bytes.
                        byte[] mBuffer = new byte[(int) Math.min(freeMem, lenCurrentFile - j * freeMem)];
                        FileOutputStream fOut = new FileOutputStream(mFileDescriptor.getFileDescriptor());
                        if (fillChar.length == 1) {
                            if (fillChar[0] != -1) {
                                Arrays.fill(mBuffer, (byte) (fillChar[0] & 0xFF));
                            } else {
                                SecureRandom random = new SecureRandom();
                                random.nextBytes(mBuffer);
                            }
                        } else {
                            for (int i = 0; i < mBuffer.length; i++) {
                                mBuffer[i] = (byte) (fillChar[fill_counter] & 0xFF);
                                fill_counter = (fill_counter == fillChar.length - 1) ? 0 : fill_counter + 1;
                            }
                        }
                        FileChannel chan = fOut.getChannel();
                        // Each chunk starts at j times the chunk size: offsets 0, 100,000 and
                        // 200,000 in the example.
                        chan.position((j == 0) ? 0 : j * freeMem);
                        chan.write(ByteBuffer.wrap(mBuffer));
                        fOut.close();
                        mFileDescriptor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        error = true;
                    }
                }
                totalLength += freeMem;

                // Finally write an empty buffer at the start and delete the file if requested and
                // every chunk was written
                try (ParcelFileDescriptor mFileDescriptor = context.getContentResolver().openFileDescriptor(file.getUri(), "rw")) {
                    FileOutputStream fOut = new FileOutputStream(mFileDescriptor.getFileDescriptor());
                    FileChannel chan = fOut.getChannel();
                    chan.position(0);
                    chan.write(ByteBuffer.wrap(new byte[0]));
                    fOut.close();
                    mFileDescriptor.close();
                    // The document is deleted only when requested and every chunk was written
                    // without an exception.
                    if (deleteAfterwards && !error) SessionIdentifierGenerator.delete(context, file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return totalLength;
        }

        private long override(File file, int[] fillChar, boolean deleteAfterwards) {
            long totalLength = 0;
            long lenCurrentFile = file.length();
            // Set by any failed chunk; it blocks deletion below.
            boolean error = false;
            // dynamically creating buffer
            long freeMem = Runtime.getRuntime().freeMemory();
            int overheadCount = 0;

            // If less memory is fetched out...
            if (freeMem <= 0) {
                freeMem = 50000;
            }
            // Capped so the int cast of the buffer size cannot overflow.
            if (freeMem > Integer.MAX_VALUE) {
                freeMem = Integer.MAX_VALUE;
            }
            // Files longer than free memory are written in chunks of freeMem bytes. For example,
            // 250,000 bytes with 100,000 free gives 3 passes at offsets 0, 100,000 and 200,000, the
            // last one only as long as what is left of the file. A file no longer than free memory
            // is written in one pass of its own length.
            if (lenCurrentFile > freeMem) {
                overheadCount = (int) ((lenCurrentFile + freeMem - 1) / freeMem);
            } else {
                freeMem = lenCurrentFile;
                overheadCount = 1;
            }

            // Override the file: Write the pattern into it
            for (int j = 0; j < overheadCount; j++) {
                if (isCancelled()) break;
                // Mode "rws" makes each write reach the storage device with its metadata before
                // write returns.
                try (RandomAccessFile raf = new RandomAccessFile(file, "rws")) {
                    // Chunk j covers bytes from j × freeMem up to the smaller of the next boundary
                    // and the file end.
                    byte[] mBuffer = new byte[(int) Math.min(freeMem, lenCurrentFile - j * freeMem)];
                    int fill_counter = 0;
                    if (fillChar.length == 1) {
                        if (fillChar[0] != -1) {
                            Arrays.fill(mBuffer, (byte) (fillChar[0] & 0xFF));
                        } else {
                            SecureRandom random = new SecureRandom();
                            random.nextBytes(mBuffer);
                        }
                    } else {
                        for (int i = 0; i < mBuffer.length; i++) {
                            mBuffer[i] = (byte) (fillChar[fill_counter] & 0xFF);
                            fill_counter = (fill_counter == fillChar.length - 1) ? 0 : fill_counter + 1;
                        }
                    }
                    raf.seek((j == 0) ? 0 : j * freeMem);
                    raf.write(mBuffer);

                    raf.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    error = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    error = true;
                }
            }
            // The size is read after writing; the passes keep the file at its length.
            totalLength += file.length();

            // For a regular file, overrideMFT runs three times in all. Each run rewrites the file,
            // deletes it and recreates it empty at the same path. The last returned File is
            // deleted, then the original path once more when no chunk failed.
            if (deleteAfterwards) {
                if (file.isFile() && !error) {
                    File mftFile = overrideMFT(file);
                    // Two further rounds after the first, each fed the File returned by the
                    // previous round.
                    for (int i = 0; i < 2; i++) {
                        if (isCancelled()) break;
                        mftFile = overrideMFT(mftFile);
                    }

                    SessionIdentifierGenerator.delete(activity.context, mftFile);
                }
                if (!error) SessionIdentifierGenerator.delete(activity.context, file);
            }
            return totalLength;
        }

        /**
         * Opens the file 1,025 times without append, writing 0 to 1,024 bytes of 0xFF, so the last
         * write leaves 1,024 bytes of 0xFF. It then deletes the file and creates an empty one at
         * the same path. The new File is returned, or the old one if recreating fails.
         */
        private File overrideMFT(File file) {
            for (int i = 0; i <= 1024; i++) {
                if (isCancelled()) break;
                try {
                    FileOutputStream fOut = new FileOutputStream(file);
                    byte[] mBuffer = new byte[i];
                    // 0xFF & 0xFF is 0xFF, which becomes the byte value -1 after the cast.
                    Arrays.fill(mBuffer, (byte) (0xFF & 0xFF));
                    fOut.write(mBuffer);
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Built from parent and name before the delete, so the new file takes the same path.
            File nFile = new File(file.getParent(), file.getName());
            SessionIdentifierGenerator.delete(activity.context, file);
            try {
                nFile.createNewFile();
                FileOutputStream nFOut = new FileOutputStream(nFile);
                nFOut.write(new byte[0]);
                nFOut.close();
                return nFile;
            } catch (Exception e) {
                return file;
            }
        }

        /**
         * Opening a FileOutputStream without append truncates the file to zero bytes before it is
         * deleted. Once the delete succeeds, the loop polls every 4 seconds until the file is gone,
         * printing once per poll, the last one included.
         */
        private void removeBytes(File file) {
            try {
                FileOutputStream fOut = new FileOutputStream(file);
                fOut.write(new byte[0]);
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // delete returning false skips polling entirely; true starts the wait until exists
            // reports false.
            boolean exists = file.delete();
            while (exists) {
                try {
                    exists = file.exists();
                    System.out.println("Still there");
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        /**
         * Processes the groups in order and returns the running byte total. Cancellation is
         * checked before each group and item, so a stop ends the loop at the next boundary. Group
         * types with no case below are skipped with no report.
         */
        @Override
        protected Long doInBackground(SelectedData... datas) {
            for (SelectedData fileSelectorData : datas) {
                if (isCancelled()) break;
                // The label stays empty when resolving the type's title throws
                // NullPointerException.
                String type = "";
                try {
                    type = activity.context.getString(fileSelectorData.mType.getTitle());
                } catch (NullPointerException ignored) {
                }
                switch (fileSelectorData.mType) {
                    case file:
                    case thumbnails:
                    case whatsapp:
                    case appResidues:
                    case faceRecognize:
                    case emptyFolder:
                    case download:
                    // These types share one flow: each item is a DocumentFile or a path string and
                    // gets its own report. The report fails if the item is missing, unwritable
                    // (DocumentFile only) or still present after shredding.
                    case apk: {
                        for (Object mObject : fileSelectorData.data) {
                            if (isCancelled()) break;
                            ReportDetailModel model = new ReportDetailModel();
                            model.type = type;
                            model.success = true;
                            if (mObject instanceof DocumentFile) {
                                DocumentFile file = (DocumentFile) mObject;
                                model.name = file.getName();
                                // max is mCycles because deleteFile sends one progress update per
                                // cycle for this item.
                                onProgressUpdate(new ClearProgress(true, mEraseMethod.mCycles, type, file.getName()));
                                if (file.exists()) {
                                    if (file.canWrite()) {
                                        // The return value feeds the total; success is then
                                        // decided only by whether the file still exists.
                                        totalBytesWritten += deleteFile(file, true);
                                        if (file.exists()) {
                                            model.success = false;
                                            model.errorMessage = "File cannot be deleted";
                                            onProgressUpdate(
                                                    new ClearProgress(
                                                            true,
                                                            fileSelectorData.mType,
                                                            mObject
                                                    )
                                            );
                                        }
                                    } else {
                                        model.success = false;
                                        model.errorMessage = "File cannot be overwritten";
                                        onProgressUpdate(
                                                new ClearProgress(
                                                        true,
                                                        fileSelectorData.mType,
                                                        mObject
                                                )
                                        );
                                    }
                                } else {
                                    model.success = false;
                                    model.errorMessage = "File does not exist";
                                }
                            } else {
                                // Items that are not DocumentFiles are cast to String paths, so
                                // other object types would throw here.
                                File file = new File((String) mObject);
                                model.name = (String) mObject;
                                onProgressUpdate(new ClearProgress(true, mEraseMethod.mCycles, type, file.getName()));
                                if (file.exists()) {
                                    totalBytesWritten += deleteFile(file, true);
                                    if (file.exists()) {
                                        model.success = false;
                                        model.errorMessage = "File cannot be deleted";
                                        onProgressUpdate(
                                                new ClearProgress(
                                                        true,
                                                        fileSelectorData.mType,
                                                        mObject
                                                )
                                        );
                                    }
                                } else {
                                    model.success = false;
                                    model.errorMessage = "File does not exist";
                                }
                            }
                            details.add(model);
                        }
                        break;
                    }
                    // Items must be AppCache.CacheItem; only entries backed by a file are
                    // shredded, while others are still reported as successes, without a name.
                    case cache: {
                        for (Object cacheItem : fileSelectorData.data) {
                            if (isCancelled()) break;
                            ReportDetailModel model = new ReportDetailModel();
                            model.type = fileSelectorData.mType.name();
                            model.success = true;
                            AppCache.CacheItem mCacheItem = (AppCache.CacheItem) cacheItem;
                            if (mCacheItem.isFile()) {
                                model.name = mCacheItem.getAppName();
                                File file = new File(mCacheItem.getFile());
                                onProgressUpdate(
                                        new ClearProgress(
                                                true,
                                                mEraseMethod.mCycles,
                                                mCacheItem.getAppName() + " " + type,
                                                file.getName()
                                        )
                                );
                                // The failure report is added here, and continue skips the shared
                                // add at the loop end so the item is reported once.
                                if (!file.exists()) {
                                    model.success = false;
                                    model.errorMessage = "File does not exist";
                                    details.add(model);
                                    continue;
                                }

                                totalBytesWritten += deleteFile(file, true);
                                if (file.exists()) {
                                    model.success = false;
                                    model.errorMessage = "File cannot be deleted";
                                    onProgressUpdate(
                                            new ClearProgress(
                                                    true,
                                                    fileSelectorData.mType,
                                                    cacheItem
                                            )
                                    );
                                }
                            }
                            details.add(model);
                        }
                        break;
                    }
                    // One report covers every storage in the group. Any unwritable storage marks
                    // it failed, and later successes do not reset it. max and maxMemory are
                    // parallel to data: max 30 with 3 cycles gives 10 holes per cycle, and
                    // maxMemory is the append size.
                    case freespace: {
                        ReportDetailModel model = new ReportDetailModel();
                        model.type = fileSelectorData.mType.name();
                        model.success = true;
                        for (int i = 0; i < fileSelectorData.data.size(); i++) {
                            if (isCancelled()) break;
                            ExplorerStorage storage = (ExplorerStorage) fileSelectorData.data.get(i);
                            DocumentFile documentFile = storage.granted;
                            if (documentFile.exists() && documentFile.canWrite()) {
                                onProgressUpdate(
                                        new ClearProgress(
                                                true,
                                                fileSelectorData.max.get(i),
                                                type,
                                                storage.original.getUri().getPath()
                                        )
                                );
                                startFreeSpace(GroupItem.Type.freespace, storage, fileSelectorData.max.get(i) / activity.method.mCycles, fileSelectorData.maxMemory.get(i));
                            } else {
                                model.success = false;
                                model.errorMessage = "File cannot be overwritten";
                                onProgressUpdate(
                                        new ClearProgress(
                                                true,
                                                fileSelectorData.mType,
                                                documentFile
                                        )
                                );
                            }
                        }
                        details.add(model);
                        break;
                    }
                    // Shreds and deletes the whole granted tree first, then fills its free space,
                    // then queues removal of a top-level Android folder. The last two steps are
                    // skipped once cancelled.
                    case completeErase: {
                        ReportDetailModel model = new ReportDetailModel();
                        model.type = fileSelectorData.mType.name();
                        model.success = true;
                        for (int i = 0; i < fileSelectorData.data.size(); i++) {
                            if (isCancelled()) break;
                            ExplorerStorage storage = (ExplorerStorage) fileSelectorData.data.get(i);
                            DocumentFile documentFile = storage.granted;
                            if (documentFile.exists() && documentFile.canWrite()) {
                                onProgressUpdate(
                                        new ClearProgress(
                                                true,
                                                fileSelectorData.max.get(i),
                                                type,
                                                storage.original.getUri().getPath()
                                        )
                                );
                                deleteFile(documentFile, true);
                                if (!isCancelled()) {
                                    startFreeSpace(GroupItem.Type.completeErase, storage, fileSelectorData.max.get(i) / activity.method.mCycles, fileSelectorData.maxMemory.get(i));
                                    clearAndroidFolder(documentFile);
                                }
                            } else {
                                model.success = false;
                                model.errorMessage = "File cannot be overwritten";
                                onProgressUpdate(
                                        new ClearProgress(
                                                true,
                                                fileSelectorData.mType,
                                                documentFile
                                        )
                                );
                            }
                        }
                        details.add(model);
                        break;
                    }
                    // Photos, videos and music use their struct's path as a plain File. The cancel
                    // check comes after the report is built but before it is added, so a cancelled
                    // item leaves no report.
                    case photos: {
                        for (Object mObject : fileSelectorData.data) {
                            ReportDetailModel model = new ReportDetailModel();
                            model.type = fileSelectorData.mType.name();
                            model.success = true;
                            if (isCancelled()) break;
                            Photos.Struct mStruct = (Photos.Struct) mObject;
                            model.name = mStruct.getName();
                            onProgressUpdate(new ClearProgress(true, mEraseMethod.mCycles, type, mStruct.getPath()));
                            File file = new File(mStruct.getPath());
                            totalBytesWritten += deleteFile(file, true);
                            if (file.exists()) {
                                model.errorMessage = "File cannot be deleted";
                                model.success = false;
                                onProgressUpdate(
                                        new ClearProgress(
                                                true,
                                                fileSelectorData.mType,
                                                mObject
                                        )
                                );
                            }
                            details.add(model);
                        }
                        break;
                    }
                    // Same flow as photos, with Videos.Struct items.
                    case videos: {
                        for (Object mObject : fileSelectorData.data) {
                            ReportDetailModel model = new ReportDetailModel();
                            model.type = fileSelectorData.mType.name();
                            model.success = true;
                            if (isCancelled()) break;
                            Videos.Struct mStruct = (Videos.Struct) mObject;
                            model.name = mStruct.getName();
                            onProgressUpdate(new ClearProgress(true, mEraseMethod.mCycles, type, mStruct.getPath()));
                            File file = new File(mStruct.getPath());
                            totalBytesWritten += deleteFile(file, true);
                            if (file.exists()) {
                                model.errorMessage = "File cannot be deleted";
                                model.success = false;
                                onProgressUpdate(
                                        new ClearProgress(
                                                true,
                                                fileSelectorData.mType,
                                                mObject
                                        )
                                );
                            }
                            details.add(model);
                        }
                        break;
                    }
                    // Same flow as photos, with Music.Struct items.
                    case music: {
                        for (Object mObject : fileSelectorData.data) {
                            ReportDetailModel model = new ReportDetailModel();
                            model.type = fileSelectorData.mType.name();
                            model.success = true;
                            if (isCancelled()) break;
                            Music.Struct mStruct = (Music.Struct) mObject;
                            model.name = mStruct.getName();
                            onProgressUpdate(new ClearProgress(true, mEraseMethod.mCycles, type, mStruct.getPath()));
                            File file = new File(mStruct.getPath());
                            totalBytesWritten += deleteFile(file, true);
                            if (file.exists()) {
                                model.errorMessage = "File cannot be deleted";
                                model.success = false;
                                onProgressUpdate(
                                        new ClearProgress(
                                                true,
                                                fileSelectorData.mType,
                                                mObject
                                        )
                                );
                            }
                            details.add(model);
                        }
                        break;
                    }
                    // One report for all contacts; its name ends up as the last contact processed.
                    // Each removed contact counts 4,183 bytes per cycle, e.g. 12,549 with 3
                    // cycles.
                    case contacts: {
                        ReportDetailModel model = new ReportDetailModel();
                        model.type = fileSelectorData.mType.name();
                        model.success = true;
                        for (Object mObject : fileSelectorData.data) {
                            if (isCancelled()) break;
                            Contacts.Struct mStruct = (Contacts.Struct) mObject;
                            model.name = mStruct.getName();
                            onProgressUpdate(
                                    new ClearProgress(
                                            true,
                                            1,
                                            type,
                                            activity.context.getString(R.string.contact) + ": " + mStruct.getName()
                                    )
                            );

                            if (Contacts.clear(activity.context, mStruct.getLookup())) {
                                totalBytesWritten += (4183 * activity.method.mCycles);
                            } else {
                                model.success = false;
                                onProgressUpdate(
                                        new ClearProgress(
                                                true,
                                                fileSelectorData.mType,
                                                mObject
                                        )
                                );
                            }
                            onProgressUpdate();
                        }
                        details.add(model);
                        break;
                    }
                    // The clipboard is cleared once and always reported as a success; it counts
                    // 512 bytes per cycle, e.g. 1,536 with 3 cycles.
                    case clipboard: {
                        ReportDetailModel model = new ReportDetailModel();
                        model.type = fileSelectorData.mType.name();
                        model.success = true;
                        onProgressUpdate(
                                new ClearProgress(
                                        true,
                                        1,
                                        type,
                                        activity.context.getString(R.string.clipboard)
                                )
                        );
                        ClipBoard.clear(activity.context);
                        totalBytesWritten += (512 * activity.method.mCycles);
                        // An empty array makes the listener advance total progress, closing the
                        // single step announced above.
                        onProgressUpdate(new ClearProgress[]{});
                        details.add(model);
                        break;
                    }
                }
            }
            return totalBytesWritten;
        }

        /**
         * Posts to the main thread and returns at once, so the deletion may run after the task has
         * finished. Only the first direct child named exactly "Android" is deleted.
         */
        private void clearAndroidFolder(DocumentFile documentTree) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    DocumentFile[] files = documentTree.listFiles();
                    if (files != null) {
                        try {
                            for (DocumentFile file : files) {
                                if ("Android".equals(file.getName())) {
                                    SessionIdentifierGenerator.delete(activity.context, file);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        private void clearCache(String appName) {
        }

        /**
         * result can be null after cancellation, so 0 is reported; the listener still receives the
         * report models collected up to the stop.
         */
        @Override
        protected void onCancelled(Long result) {
            super.onCancelled(result);
            if (activity.hasShredderListener()) {
                activity.onShredderFinishedListener.onShredderFinished((result == null ? 0 : result), isCancelled(), details);
            }
        }

        /**
         * Runs on the main thread once the work completed without cancellation, passing the final
         * total and every report model.
         */
        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            if (activity.hasShredderListener()) {
                activity.onShredderFinishedListener.onShredderFinished(result, isCancelled(), details);
            }
        }

        /**
         * Runs on the main thread before doInBackground, so the listener hears of the start before
         * any progress.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activity.hasShredderListener()) {
                activity.onShredderFinishedListener.onShredderStarted();
            }
        }

        /**
         * Only the first value is read. An error value goes to errorOccurred, a new-object value
         * starts that object with its max, and anything else or no value advances total progress.
         */
        @Override
        protected void onProgressUpdate(ClearProgress... values) {
            super.onProgressUpdate(values);
            if (activity.hasShredderListener()) {
                if (values.length > 0) {
                    if (values[0].isError()) {
                        activity.onShredderFinishedListener.errorOccurred(values[0].getType(), values[0].getObject());
                    } else {
                        if (values[0].isNewObject()) {
                            activity.onShredderFinishedListener.onShredderStartedObject(values[0].getCurrentType(), values[0].getCurrentObject(), values[0].getMax());
                        } else {
                            activity.onShredderFinishedListener.updateTotalProgress();
                        }
                    }
                } else {
                    activity.onShredderFinishedListener.updateTotalProgress();
                }
            }
        }
    }

    /**
     * Carries one progress event in one of two shapes: the four-argument form announces a new
     * object with its step count, and the three-argument form reports an error for an item of a
     * group type.
     */
    private static class ClearProgress {

        private boolean isError = false;
        private boolean isNewObject = false;
        private String currentType;
        private String currentObject;
        private int max;
        private GroupItem.Type type;
        private Object object;

        /**
         * Every call site passes true, so each value built this way starts a new object for the
         * listener.
         */
        private ClearProgress(boolean isNewObject, int max, String currentType, String currentObject) {
            this.isNewObject = isNewObject;
            this.currentType = currentType;
            this.currentObject = currentObject;
            this.max = max;
        }

        /**
         * Every call site passes true, so each value built this way is dispatched as an error
         * carrying the failed item.
         */
        private ClearProgress(boolean isError, GroupItem.Type type, Object object) {
            this.isError = isError;
            this.type = type;
            this.object = object;
        }

        private String getCurrentObject() {
            return this.currentObject;
        }

        private String getCurrentType() {
            return this.currentType;
        }

        private boolean isNewObject() {
            return this.isNewObject;
        }

        public int getMax() {
            return max;
        }

        public Object getObject() {
            return object;
        }

        public GroupItem.Type getType() {
            return type;
        }

        public boolean isError() {
            return isError;
        }
    }
}
