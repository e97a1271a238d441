/*
 * Supplies two RecyclerView adapters for the file manager. Storage shows one row per RootStorage
 * with its title and path, a lock icon when the storage cannot be written, and a usage ring; it
 * reports taps through its Listener. Details shows five fixed label and value rows about one
 * DocumentFile and counts that file's direct children when it is built. The size row holds a
 * placeholder until the caller computes the size and passes it to setSize. Both adapters inflate
 * their rows from the context given to their constructors.
 */
package com.renneza.ishredder.filemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.utility.CircularProgressBar;
import com.renneza.ishredder.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves only as a holder for the two static nested adapters.
 */
public class FileManagerAdapter {

    public static class Storage extends RecyclerView.Adapter<Storage.StorageViewHolder> {

        private Context context;
        /**
         * Keeps the caller's list by reference, so a caller that changes it must also trigger a
         * notify call for the rows to refresh.
         */
        private List<RootStorage> rootStorages;
        private Listener listener;

        public Storage(Context context, List<RootStorage> rootStorages) {
            this.context = context;
            this.rootStorages = rootStorages;
        }

        @Override
        public int getItemCount() {
            return rootStorages.size();
        }

        @Override
        public void onBindViewHolder(StorageViewHolder holder, int position) {
            RootStorage rootStorage = rootStorages.get(position);
            holder.mTitle.setText(rootStorage.getTitle());
            holder.mSubTitle.setText(rootStorage.getPath());
            // The lock shows only when neither the ungranted nor the granted document can write.
            holder.mLock.setVisibility(rootStorage.canWrite() ? View.GONE : View.VISIBLE);
            holder.mCircularProgressBar.setProgressWidth(Utility.dpToInt(context, 5));
            // A maximum of 100 matches getUsed's percentage scale, so a progress value of 60 fills
            // 60 percent of the ring.
            holder.mCircularProgressBar.setMaxProgress(rootStorage.getMax());
            holder.mCircularProgressBar.setProgress(rootStorage.getUsed());

            // The listener field is read at click time, so a listener set after binding still
            // receives clicks. getAdapterPosition gives the row's current position, which is
            // RecyclerView.NO_POSITION (-1) if the row has been removed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onRootStorageClicked(rootStorage, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public StorageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_filemanager_rootstorages, parent, false);
            return new StorageViewHolder(view);
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }

        /**
         * contains and indexOf rely on equals, which RootStorage does not override, so only the
         * same instance matches. An instance that is not in the list is ignored.
         */
        public void update(RootStorage rootStorage) {
            if (this.rootStorages.contains(rootStorage)) {
                notifyItemChanged(this.rootStorages.indexOf(rootStorage));
            }
        }

        public interface Listener {
            void onRootStorageClicked(RootStorage rootStorage, int position);
        }

        public class StorageViewHolder extends RecyclerView.ViewHolder {
            private TextView mTitle;
            private TextView mSubTitle;
            private ImageView mLock;
            private CircularProgressBar mCircularProgressBar;

            private StorageViewHolder(View itemView) {
                super(itemView);
                mLock = itemView.findViewById(R.id.mLock);
                mTitle = itemView.findViewById(R.id.mTitle);
                mSubTitle = itemView.findViewById(R.id.mSubTitle);
                mCircularProgressBar = itemView.findViewById(R.id.mCircularProgressBar);
            }
        }
    }

    public static class Details extends RecyclerView.Adapter<Details.DetailsViewHolder> {

        /**
         * Formats the last-modified time in the device's default locale; each adapter has its own
         * formatter instance.
         */
        private final SimpleDateFormat output = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss", Locale.getDefault());
        private Context context;
        private DocumentFile documentFile;
        private List<Item> itemList;

        public Details(Context context, DocumentFile documentFile) {
            this.context = context;
            this.documentFile = documentFile;

            // Stays as the content text when the folder has no children or its listing returns
            // null.
            String content = context.getString(R.string.filemanager_empty_folder);

            int folders = 0;
            int files = 0;
            // Counts only direct children and does not recurse. For example, 2 subfolders and 3
            // files fill the subtitle format with 2 and 3.
            DocumentFile[] allObjects = documentFile.listFiles();
            if (allObjects != null) {
                for (DocumentFile file : allObjects) {
                    if (file.isDirectory()) {
                        folders++;
                    } else {
                        files++;
                    }
                }
                if (folders > 0 || files > 0)
                    content = String.format(Locale.getDefault(), context.getString(R.string.filemanager_details_content_subtitle), folders, files);
            }

            // The row order is fixed as name, size, last modified, content and path. setSize
            // depends on the size row being at index 1.
            itemList = new ArrayList<>();
            itemList.addAll(Arrays.asList(new Item(context.getString(R.string.filemanager_details_name), documentFile.getName()),
                    new Item(context.getString(R.string.filemanager_details_size), context.getString(R.string.calculting_size) + "..."),
                    new Item(context.getString(R.string.filemanager_details_last_modified), output.format(new Date(documentFile.lastModified()))),
                    new Item(context.getString(R.string.filemanager_details_content), content),
                    new Item(context.getString(R.string.filemanager_details_path), documentFile.getUri().getPath())));
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        public String getPath() {
            // Returns the path part of the document's URI, the same text shown in the last row.
            return documentFile.getUri().getPath();
        }

        @Override
        public void onBindViewHolder(DetailsViewHolder holder, int position) {
            Item item = itemList.get(position);

            holder.mTitle.setText(item.getTitle());
            holder.mSubTitle.setText(item.getSubtitle());
        }

        @Override
        public DetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_filemanager_details, parent, false);
            return new DetailsViewHolder(view);
        }

        /**
         * Replaces the size placeholder with human-readable text, then rebinds every row.
         */
        public void setSize(long size) {
            itemList.get(1).subtitle = com.renneza.ishredder.Storage.humanReadableByteCount(size);
            notifyDataSetChanged();
        }

        /**
         * subtitle is not final because setSize overwrites it directly from the enclosing adapter.
         */
        private static class Item {
            private String title;
            private String subtitle;

            private Item(String title, String subtitle) {
                this.title = title;
                this.subtitle = subtitle;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getTitle() {
                return title;
            }
        }

        public class DetailsViewHolder extends RecyclerView.ViewHolder {

            private TextView mTitle;
            private TextView mSubTitle;

            private DetailsViewHolder(View itemView) {
                super(itemView);
                mTitle = itemView.findViewById(R.id.mTitle);
                mSubTitle = itemView.findViewById(R.id.mSubTitle);
            }
        }
    }
}
