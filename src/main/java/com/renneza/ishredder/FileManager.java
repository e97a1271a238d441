/*
 * Runs a folder browser over DocumentFile trees that lets the user tick files into a selection
 * shared through the application object. onCreate takes the start folder and the selection
 * ChildData from SingletonApplication, then fill lists a folder, directories before files, into a
 * FilemanagerAdapter. Tapping a folder calls fill again and pushes it on the back stack, which
 * onBackPressed pops. Each row starts a detectFileSize task and reads or changes page 0 of the
 * shared ChildData when its check box is clicked. finish returns RESULT_OK with an empty Intent,
 * so the selection reaches the caller only through the shared object.
 */
package com.renneza.ishredder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.documentfile.provider.DocumentFile;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.SelectData.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

@SuppressWarnings("ALL")
public class FileManager extends MyApplication {
    private ListView listview;
    private FilemanagerAdapter adapter;
    private DocumentFile currentDir;
    private TextView pos;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Folders shown through fill with scrollable true, oldest first; the last entry is the folder
     * on screen.
     */
    private ArrayList<DocumentFile> previous = new ArrayList<>();
    private ChildData selectedFilesChildData;

    /**
     * Shows one folder; scrollable true records it in previous for back navigation, while back
     * navigation passes false so the stack is not grown again.
     */
    private void fill(DocumentFile currentDir, boolean scrollable) {
        this.currentDir = currentDir;

        if (scrollable) {
            previous.add(currentDir);
        }
        pos.setText(currentDir.getUri().getPath());
        // Posted with a delay so the scroll runs after the new path text is laid out, keeping the
        // deepest part of the path in view.
        horizontalScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 100L);

        DocumentFile[] dirs = currentDir.listFiles();
        ArrayList<DocumentFile> directories = new ArrayList<>();
        ArrayList<DocumentFile> files = new ArrayList<>();

        // Null entries and a null listing are skipped, so an unreadable folder shows an empty
        // list.
        if (dirs != null) {
            for (DocumentFile documentFile : dirs) {
                if (documentFile != null) {
                    if (documentFile.isDirectory()) {
                        directories.add(documentFile);
                    } else {
                        files.add(documentFile);
                    }
                }

            }
        }

        // A null name makes compare throw; the exception is only printed and the listing goes on,
        // so the order is then not guaranteed.
        try {
            Collections.sort(directories, new Comparator<DocumentFile>() {
                @Override
                public int compare(DocumentFile o1, DocumentFile o2) {
                    return o1.getName().compareToIgnoreCase(o2.getName());
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        try {
            Collections.sort(files, new Comparator<DocumentFile>() {
                @Override
                public int compare(DocumentFile o1, DocumentFile o2) {
                    return o1.getName().compareToIgnoreCase(o2.getName());
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Directories come first, each group sorted by name ignoring case; a new adapter is built
        // on every fill.
        directories.addAll(files);
        adapter = new FilemanagerAdapter(FileManager.this, directories);
        listview.setAdapter(adapter);
    }

    @Override
    public void finish() {
        setResult(Activity.RESULT_OK, new Intent());
        super.finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onBackPressed() {
        // previous must hold two entries to step back: with [A, B], A is refilled without being
        // pushed and B is removed, leaving [A]; with one entry, get(-1) throws and the catch
        // leaves the screen as usual.
        if (previous.size() > 0) {
            try {
                fill(previous.get(previous.size() - 2), false);
                previous.remove(previous.size() - 1);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_filemanager);
        listview = findViewById(R.id.listview);
        pos = findViewById(R.id.position);
        horizontalScrollView = findViewById(R.id.horizontalScrollView);
        // Both values are read from the application object, so they must be set before this
        // activity starts; the ChildData is shared and edited in place.
        currentDir = Database.get(this).viewInSelectedFiles;
        selectedFilesChildData = Database.get(this).selectedFilesChildData;

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Files are opened only when the listing is viewable; in other listings tapping a
                // file does nothing.
                if (adapter.getItem(position).isDirectory()) {
                    currentDir = adapter.getItem(position);
                    fill(currentDir, true);
                } else {
                    if (adapter.isViewable()) {
                        Storage.openFile(FileManager.this, new File(adapter.getItem(position).getUri().getPath()));
                    }
                }
            }
        });
        ((ImageView) findViewById(R.id.select)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fill(currentDir, true);
    }

    /**
     * Row adapter over one folder's sorted entries; it reads and edits the outer activity's shared
     * selectedFilesChildData.
     */
    public class FilemanagerAdapter extends BaseAdapter implements ListAdapter {
        private ArrayList<DocumentFile> items;
        private Context context;
        public ImageLoader imageLoader;

        public FilemanagerAdapter(Context context, ArrayList<DocumentFile> items) {
            this.context = context;
            this.items = items;
            this.imageLoader = new ImageLoader(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public DocumentFile getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.filemanager_listview_adapter, null);
            }
            final ImageView icon = v.findViewById(R.id.icon);
            TextView title = v.findViewById(R.id.tf_title);
            TextView info = v.findViewById(R.id.tf_info);
            ImageView file_viewable = v.findViewById(R.id.view);
            final AppCompatCheckBox checkBox = v.findViewById(R.id.checkBox);
            // Width 0 hides the view icon in listings that isViewable rejects; otherwise the
            // layout width is kept.
            file_viewable.getLayoutParams().width = isViewable() ? file_viewable.getLayoutParams().width : 0;
            title.setText(items.get(position).getName());

            boolean isDataset = false;
            // The row is checked when any selected entry has the same URI path; matching is by
            // path, not by object.
            for (DocumentFile documentFile : (ArrayList<DocumentFile>) (ArrayList) selectedFilesChildData.getSelectedData()) {
                if (documentFile.getUri().getPath().equals(items.get(position).getUri().getPath())) {
                    isDataset = true;
                    break;
                }
            }
            if (isDataset) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // The tag marks which entry the row shows, so the size task can tell when the row was
            // reused. The task also runs for folders, whose info text stays hidden.
            info.setTag(items.get(position));
            new detectFileSize(info, null, items.get(position)).execute();
            if (items.get(position).isDirectory()) {
                icon.setImageResource(R.mipmap.ic_directories);
                info.setVisibility(View.GONE);
            } else {
                imageLoader.DisplayImage(new File(items.get(position).getUri().getPath()), icon);
                info.setVisibility(View.VISIBLE);
            }

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        boolean add = true;
                        // A path already among page 0's objects is only marked selected; a new one
                        // is first added to the objects and then marked, so the same path is not
                        // stored twice.
                        for (Object documentFile : Arrays.asList(selectedFilesChildData.getData(0).objects)) {
                            if (((DocumentFile) documentFile).getUri().getPath().equals(items.get(position).getUri().getPath())) {
                                add = false;
                                break;
                            }
                        }
                        if (!add) {
                            selectedFilesChildData.getData(0).addToSelected(items.get(position));
                        } else {
                            selectedFilesChildData.getData(0).add(items.get(position));
                            selectedFilesChildData.getData(0).addToSelected(items.get(position));
                        }
                    } else {
                        // The index is found in getData(0).selectedData, the page the entries
                        // are added to. Nothing is removed when the path is not selected.
                        int deleteData = -1;
                        for (int i = 0; i < selectedFilesChildData.getData(0).selectedData.size(); i++) {
                            if (((DocumentFile) selectedFilesChildData.getData(0).selectedData.get(i)).getUri().getPath().equals(items.get(position).getUri().getPath())) {
                                deleteData = i;
                                break;
                            }
                        }
                        if (deleteData >= 0) {
                            selectedFilesChildData.getData(0).selectedData.remove(deleteData);
                        }
                    }
                    checkBox.setChecked(checkBox.isChecked());
                }
            });

            return v;
        }

        /**
         * Decided from the first item only, so the listing needs at least one entry; any path
         * containing "tree" makes the whole listing non-viewable.
         */
        public boolean isViewable() {
            return !items.get(0).getUri().getPath().contains("tree");
        }
    }

    /**
     * Computes one entry's size off the UI thread and writes it into the row's info text. The row
     * adapter passes a null File, so the DocumentFile branch is the one taken there.
     */
    private class detectFileSize extends AsyncTask<Void, Void, Void> {
        private TextView info;
        private File file;
        private DocumentFile documentFile;
        private long size = 0;

        detectFileSize(TextView info, File file, DocumentFile documentFile) {
            this.info = info;
            this.file = file;
            this.documentFile = documentFile;
        }

        @Override
        protected Void doInBackground(Void... cf) {
            // A non-null File wins over the DocumentFile; with both null the size stays 0.
            if (file != null) {
                size = Storage.getFileSize(file);
            } else if (documentFile != null) {
                size = Storage.getFileSize(documentFile);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The row may have been reused for another entry while the size was computed.
            if (info.getTag() == documentFile) {
                info.setText(Storage.humanReadableByteCount(size, true));
            }
        }
    }
}
