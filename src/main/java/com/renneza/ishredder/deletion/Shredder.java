/*
 * Runs one shredding job at a time on a background AsyncTask, choosing per selected data type
 * whether to overwrite files, fill free space or remove content records such as calls, contacts
 * and SMS. Before each job, reset() clears the job state and, if needed, builds the ShredMethod
 * whose listeners add to bytesWritten and forward round labels. The worker loop checks the
 * volatile stopped flag before each item, so stop() takes effect between items. Progress goes to
 * the inherited OnShredderListener, and the byte total is reported on finish or cancel.
 */
package com.renneza.ishredder.deletion;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.documentfile.provider.DocumentFile;

import com.renneza.ishredder.Methods;
import com.renneza.ishredder.R;
import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.SearchMethods.Data.Calllog;
import com.renneza.ishredder.SearchMethods.Data.ClipBoard;
import com.renneza.ishredder.SearchMethods.Data.Contacts;
import com.renneza.ishredder.SearchMethods.Data.Photos;
import com.renneza.ishredder.SearchMethods.Data.SMS;
import com.renneza.ishredder.SearchMethods.Data.TempFiles;

import java.io.File;

/*
 * Create a new Shredder instance and call shredder.start to initialize it.
 * You can use a ShredderListener to provide data to the app.
 */

public class Shredder extends ShredderListener {
    /**
     * Used for content resolvers, string resources and reading the default erase method.
     */
    private Context context;

    /**
     * May be null from the constructor; getMethod() fills it in on first use.
     */
    private EraseMethods.EraseMethod method;

    /**
     * Volatile because stop() writes these on the caller's thread while the worker reads stopped
     * between items.
     */
    private volatile boolean running = false, stopped = false;
    /**
     * Kept so stop() can cancel the running task; null between jobs.
     */
    private AsyncTask mTask;
    /**
     * Running total for the current job, mixing real overwrite counts from ShredMethod with fixed
     * per-record estimates, and reported to the listener at the end.
     */
    private long bytesWritten = 0;

    private ShredMethod currentAlgorithm;

    public Shredder(Context context, EraseMethods.EraseMethod method) {
        this.context = context;
        this.method = method;
    }

    /**
     * Deletes only the first direct child named "Android". A null listing does nothing, and a
     * child whose getName() is null is skipped.
     */
    private void clearAndroidFolder(DocumentFile file) {
        DocumentFile[] files = file.listFiles();
        if (files != null) {
            try {
                for (DocumentFile f : files) {
                    if ("Android".equals(f.getName())) {
                        SessionIdentifierGenerator.delete(context, f);
                        break;
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the method lazily and caches it, so Methods.get runs at most once per instance.
     */
    private EraseMethods.EraseMethod getMethod() {
        if (this.method == null) {
            this.method = Methods.get(context);
        }

        return this.method;
    }

    private void reset() {
        // The algorithm and its listeners are built once and reused by later jobs; a stopped one
        // can't run again, so it is built anew. Only the job state below is cleared each time.
        if (currentAlgorithm == null || stopped) {
            currentAlgorithm = new ShredMethod(context);
            currentAlgorithm.setOnFreeSpaceListener(new ShredMethodListener.OnFreeSpaceListener() {
                @Override
                public void finished(boolean stopped, long bytes) {
                    // Free-space runs add to the same job total as file shreds.
                    bytesWritten += bytes;
                }

                @Override
                public void update() {
                    if (onShredderFinishedListener != null)
                        onShredderFinishedListener.updateProgress();
                }

                @Override
                public void round(int progress, String label, int round, int rounds) {
                    // The label is built as label, the round string resource, then "(2/3)" for
                    // round 2 of 3.
                    start(progress, label + " " + context.getResources().getString(R.string.round) + " (" + round + "/" + rounds + ")");
                }

                @Override
                public void started(int progress, String label, int rounds) {
                    start(progress, label + " " + context.getResources().getString(R.string.round) + " (1/" + rounds + ")");
                }
            });
            currentAlgorithm.setShredListener(new ShredMethodListener.OnShredListener() {
                @Override
                public void finished(long bytes) {
                    bytesWritten += bytes;
                }

                @Override
                public void started(String file) {

                }
            });
        }

        stopped = false;
        running = false;
        bytesWritten = 0;
        // Dropping the task reference makes a later stop() with no job take the report-and-reset
        // path.
        mTask = null;
    }

    /*
        This method is used for going through the data that should be overwritten.
        It calls the right EraseMethod for overwriting.
        When it reaches the last item, it will finish the task and call finished()
     */

    private void shredData(SelectedData data) {
        // Runs on the AsyncTask worker thread; each case returns once its items are done or
        // stopped is seen.
        switch (data.type) {
            case WhatsApp:
            case Apk:
            case AppResidues:
            case EmptyFolder:
            case SelectedFiles:
            case FaceRecognize:
            case DownloadFolder:
                for (Object d : data.data) {
                    if (stopped) break;

                    // SelectedFiles items are DocumentFile while the other file types here are
                    // cast to File, so the list contents must match the type.
                    if (data.type == ChildData.Type.SelectedFiles)
                        start(1, ((DocumentFile) d).getName());
                    else start(1, ((File) d).getAbsolutePath());

                    if (data.type == ChildData.Type.SelectedFiles) {
                        currentAlgorithm.deleteFile(getMethod(), ((DocumentFile) d), true);
                        // After the tree is shredded, its first direct child named "Android" is
                        // deleted as well.
                        clearAndroidFolder((DocumentFile) d);
                    } else
                        currentAlgorithm.deleteFile(getMethod(), (File) d, true);

                    update();
                }
                break;
            case Clipboard:
                start(1, "Clipboard");

                // The clear is posted to the main looper, so update() below runs without waiting
                // for it, and the 512 bytes are added whenever the post runs.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    android.os.Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            new ClipBoard(context).clear();
                            bytesWritten += 512;
                        }
                    });
                }

                update();
                break;
            case Calllog:
                for (Object d : data.data) {
                    if (stopped) break;

                    Calllog.CalllogStruct call = (Calllog.CalllogStruct) d;
                    start(1, "Call " + call.getNumber());
                    // Bytes are a fixed estimate per record times the method's cycles, added only
                    // when clear succeeds; with 3 cycles one removed call adds 6429.
                    if (Calllog.clear(context, call.getId())) bytesWritten += 2143 * getMethod().cycles;
                    update();
                }
                break;
            case Contacts:
                for (Object d : data.data) {
                    if (stopped) break;

                    Contacts.ContactsStruct contact = (Contacts.ContactsStruct) d;
                    start(1, "Contact " + contact.getName());
                    if (Contacts.clear(context, contact.getLookup())) bytesWritten += 4183 * getMethod().cycles;
                    update();
                }
                break;
            case Photos:
                for (Object d : data.data) {
                    if (stopped) break;

                    Photos.PhotoStruct photo = (Photos.PhotoStruct) d;
                    start(1, photo.getPath());
                    // The image file is overwritten first, then Photos.clear removes its record.
                    currentAlgorithm.deleteFile(getMethod(), new File(photo.getPath()), false);
                    Photos.clear(context, photo);
                    update();
                }
                break;
            case SMS:
                for (Object d : data.data) {
                    if (stopped) break;

                    SMS.SMSStruct sms = (SMS.SMSStruct) d;
                    start(1, "SMS " + sms.getId());
                    if (SMS.clear(context, sms.getId())) bytesWritten += 5243 * getMethod().cycles;
                    update();
                }
                break;
            case TempFiles:
                for (Object d : data.data) {
                    if (stopped) break;

                    TempFiles.AppsListItem app = (TempFiles.AppsListItem) d;
                    start(1, "Cache " + app.getApplicationName());
                    // The cache size is counted before the clear; TempFiles.clear takes only the
                    // context, so it runs once for each listed app.
                    bytesWritten += (app.getCacheSize() * getMethod().cycles);
                    TempFiles.clear(context);
                    update();
                }
                break;
            case sdcard:
                // Indexed because data.max and data.maxMemory are lists that line up with
                // data.data by position.
                for (int i = 0; i < data.data.size(); i++) {
                    if (stopped) break;

                    DocumentFile file = (DocumentFile) data.data.get(i);

                    start(1, file.getUri().getPath());

                    DocumentFile[] files = file.listFiles();

                    if (files != null) {
                        // Every top-level child is deleted before free space on that root is
                        // filled.
                        for (DocumentFile f : files) {
                            if (stopped) break;
                            SessionIdentifierGenerator.delete(context, f);
                        }
                    }

                    if (!stopped) {
                        // The max passed is data.max divided by cycles, so 3000 with 3 cycles
                        // passes 1000.
                        currentAlgorithm.runFreeSpaceFor(getMethod(), (DocumentFile) data.data.get(i), data.max.get(i) / getMethod().cycles, data.maxMemory.get(i));
                        clearAndroidFolder(file);
                    }
                }
                break;
            case FreeSpace:
                for (int i = 0; i < data.data.size(); i++) {
                    if (stopped) break;

                    // Same as sdcard but without deleting existing children first.
                    currentAlgorithm.runFreeSpaceFor(getMethod(), (DocumentFile) data.data.get(i), data.max.get(i) / getMethod().cycles, data.maxMemory.get(i));
                    clearAndroidFolder((DocumentFile) data.data.get(i));
                }
                break;
        }
    }

    /**
     * Runs from onPostExecute; reset afterwards keeps the existing algorithm because stopped is
     * false.
     */
    public void finished() {
        if (onShredderFinishedListener != null) onShredderFinishedListener.onShredderFinished(bytesWritten);

        reset();
    }

    public boolean hasShredderListener() {
        return onShredderFinishedListener != null;
    }

    // Call this to tell the main thread, that new data has arrived
    public void start(int progress, String file) {
        // Called from onPreExecute and from shredData on the worker thread, so the listener runs
        // on whichever thread calls.
        if (onShredderFinishedListener != null) onShredderFinishedListener.onShredderStarted(progress, file);
    }

    /**
     * Resets before creating the task; AsyncTask.execute must be called on the main thread.
     */
    public void start(SelectedData data) {
        reset();
        mTask = (new Start(data)).execute();
    }

    public void stop() {
        // running is set in onPreExecute, so a stop() before that reports immediately instead of
        // cancelling.
        if (running) {
            stopped = true;
            if (currentAlgorithm != null)
                currentAlgorithm.stop();
            // cancel(false) does not interrupt the worker; doInBackground finishes its current
            // item, then onCancelled reports instead of onPostExecute.
            mTask.cancel(false);
        } else {
            if (onShredderFinishedListener != null) onShredderFinishedListener.onShredderStopped(bytesWritten);
            reset();
        }
    }

    // Call this to report progress to the listener after an item was handled
    public void update() {
        if (onShredderFinishedListener != null) onShredderFinishedListener.updateProgress();
        try {
            // Each handled item pauses the worker 35 ms, so 100 items add about 3.5 seconds.
            Thread.sleep(35);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps one call to shredData, setting running before the work and reporting through the
     * listener afterwards.
     */
    private class Start extends AsyncTask<Void, Void, Void> {
        private SelectedData data;

        private Start(SelectedData data) {
            this.data = data;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            shredData(data);
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            // stopped is still true here, so reset() builds a fresh ShredMethod for the next job.
            if (onShredderFinishedListener != null) onShredderFinishedListener.onShredderStopped(bytesWritten);
            reset();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            finished();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            running = true;
            // An empty label signals that the job has begun before any item is named.
            start(1, "");
        }
    }
}
