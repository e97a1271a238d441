/*
 * Binds the entries of one ChildItem.ChildObject to rows with a checkbox, icon, title and
 * subtitle, reading each entry according to the GroupItem.Type given at construction. Selection
 * state lives in the child object, not in the views. Each bind reads the checkbox from
 * getSelectedData, and clicks are only reported to the OnSlidingPageListener, which changes the
 * selection and then calls updateItem or updateAll to rebind. Without a listener, clicks change
 * nothing lasting. Thumbnails for files and photos go through one ImageLoader, whose cache clear()
 * empties.
 */
package com.renneza.ishredder.screen.viewpager.slidingpanelayout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.ImageLoader;
import com.renneza.ishredder.shredder.search.adapter.ChildItem;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;
import com.renneza.ishredder.shredder.search.data.cache.AppCache;
import com.renneza.ishredder.shredder.search.data.privacy.Contacts;
import com.renneza.ishredder.shredder.search.data.privacy.Music;
import com.renneza.ishredder.shredder.search.data.privacy.Photos;
import com.renneza.ishredder.shredder.search.data.privacy.Videos;
import com.renneza.ishredder.utility.Utility;

import java.io.File;
import java.util.Arrays;

public class FragmentRecyclerAdapter extends RecyclerView.Adapter<FragmentRecyclerAdapter.ViewItemHolder> {

    private ChildItem.ChildObject mChildObject;
    private GroupItem.Type mType;

    private ImageLoader imageLoader;
    private LayoutInflater mInflater;
    private Context context;

    /**
     * Ten dp converted to pixels once; used as icon padding for the type-specific icons and passed
     * to the image loader.
     */
    private final int padding;

    private OnSlidingPageListener onSlidingPageListener;

    public FragmentRecyclerAdapter(Context context, GroupItem.Type type, ChildItem.ChildObject childObject) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mType = type;
        this.mChildObject = childObject;
        this.imageLoader = new ImageLoader(context);
        this.padding = Utility.dpToInt(context, 10.0);
    }

    private boolean hasOnSlidingPageListener() {
        return onSlidingPageListener != null;
    }

    public void clear() {
        imageLoader.clearCache();
    }

    public ChildItem.ChildObject getChildObject() {
        return mChildObject;
    }

    @Override
    public int getItemCount() {
        // Delegates to the child object, so the count follows its data instead of a count kept
        // here.
        return mChildObject.getItemCount();
    }

    public GroupItem.Type getType() {
        return mType;
    }

    @Override
    public void onBindViewHolder(ViewItemHolder holder, int position) {
        // The entry's class depends on mType: a path String for the file-like types, or a Struct
        // or CacheItem for the others. A mismatch makes the casts below throw ClassCastException.
        final Object object = mChildObject.getObject(position);
        // Rows are recycled, so the checkbox is reset from the selection on every bind rather than
        // kept in the view.
        holder.mCheckBox.setChecked(mChildObject.getSelectedData().contains(object));
        // Whether a row click opens the item instead of toggling its checkbox
        boolean viewable = false;

        // Hides the divider under the last row only; for example, with 5 items position 4 gets
        // INVISIBLE, which still keeps its space.
        holder.divider.setVisibility((position == getItemCount() - 1) ? View.INVISIBLE : View.VISIBLE);

        switch (mType) {
            case file:
            case download:
            case appResidues:
            case emptyFolder:
            case apk:
            case whatsapp:
            case faceRecognize:
            case thumbnails:
                // Path string entries: directories show only their full path (title hidden, up to
                // 100 lines, primary colour), while files show the name plus a two-line path.
                final File file = new File((String) object);
                holder.mTitle.setText(file.getName());
                holder.mTitle.setVisibility(file.isDirectory() ? View.GONE : View.VISIBLE);
                holder.mTitle.setMaxLines(1);
                holder.mTitle.setEllipsize(TextUtils.TruncateAt.END);
                holder.mSubtitle.setText(file.getAbsolutePath());
                holder.mSubtitle.setTextColor(ContextCompat.getColor(context, file.isDirectory() ? R.color.textColorPrimary : R.color.textColorSecondary));
                holder.mSubtitle.setMaxLines(file.isDirectory() ? 100 : 2);
                holder.mSubtitle.setEllipsize(TextUtils.TruncateAt.END);
                // Directories are not opened on click; tapping them toggles the checkbox instead.
                viewable = !file.isDirectory();
                if (file.isDirectory()) {
                    holder.mIcon.setImageResource(R.mipmap.ic_directories);
                } else {
                    // Files get a thumbnail from the image loader, with the generic file icon as
                    // placeholder.
                    imageLoader.DisplayImage(file, holder.mIcon, R.mipmap.ic_insert_drive_file_white_48dp, padding, R.color.tab_unselected);
                }
                break;
            case music:
                Music.Struct music = (Music.Struct) object;
                holder.mIcon.setImageResource(R.mipmap.ic_music);
                holder.mIcon.setPadding(padding, padding, padding, padding);
                holder.mTitle.setText(music.getName());
                holder.mSubtitle.setText(music.getPath());
                viewable = true;
                break;
            case videos:
                Videos.Struct videos = (Videos.Struct) object;
                holder.mIcon.setImageResource(R.mipmap.ic_video);
                holder.mIcon.setPadding(padding, padding, padding, padding);
                holder.mTitle.setText(videos.getName());
                holder.mSubtitle.setText(videos.getPath());
                viewable = true;
                break;
            case photos:
                holder.mTitle.setMaxLines(1);
                holder.mTitle.setEllipsize(TextUtils.TruncateAt.END);
                holder.mSubtitle.setMaxLines(2);
                holder.mSubtitle.setEllipsize(TextUtils.TruncateAt.END);

                Photos.Struct photos = (Photos.Struct) object;
                File f = new File(photos.getPath());
                // The static photo icon shows until the loader replaces it with the picture's
                // thumbnail.
                holder.mIcon.setImageResource(R.mipmap.ic_photos);
                holder.mTitle.setText(f.getName());
                holder.mSubtitle.setText(f.getAbsolutePath());
                imageLoader.DisplayImage(f, holder.mIcon, R.mipmap.ic_photos, padding);
                viewable = true;
                break;
            case contacts:
                Contacts.Struct contacts = (Contacts.Struct) object;
                holder.mIcon.setImageResource(R.mipmap.ic_contact);
                holder.mIcon.setPadding(padding, padding, padding, padding);
                holder.mTitle.setText(contacts.getName());
                holder.mSubtitle.setText(contacts.getNumber());
                // Contacts stay non-viewable, so a row click toggles the checkbox.
                break;
            case cache:
                AppCache.CacheItem item = (AppCache.CacheItem) object;
                // A cache entry either names a single file or folder, shown by its path alone, or
                // stands for the cache data directory, shown with a fixed title.
                if (item.isFile()) {
                    File fl = new File(item.getFile());
                    holder.mTitle.setVisibility(View.GONE);
                    holder.mSubtitle.setText(fl.getAbsolutePath());
                    holder.mSubtitle.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
                    if (!fl.isDirectory())
                        holder.mIcon.setImageResource(R.mipmap.ic_insert_drive_file_white_48dp);
                    else holder.mIcon.setImageResource(R.mipmap.ic_directories);
                } else {
                    holder.mTitle.setText("Cache Data Directory");
                    holder.mTitle.setVisibility(View.VISIBLE);
                    holder.mSubtitle.setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary));
                    holder.mSubtitle.setText(item.getPath());
                    holder.mIcon.setImageResource(R.mipmap.ic_directories);
                }
                break;
        }

        // Copied into a final local so the anonymous listener below can read it.
        final boolean finalViewable = viewable;

        // The end area always toggles selection, even on viewable rows where the rest of the row
        // opens the item.
        holder.end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick goes through the checkbox's own click listener, so every toggle
                // reaches the page listener the same way.
                holder.mCheckBox.performClick();
            }
        });

        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CompoundButton.performClick has already flipped the box before this listener
                // runs. Flipping it back restores the stored state, and the negation then reports
                // the state the user asked for. The box shows the new state only after the
                // listener updates the selection and the row is rebound.
                holder.mCheckBox.setChecked(!holder.mCheckBox.isChecked());
                if (hasOnSlidingPageListener()) {
                    onSlidingPageListener.onSlidingPageItemChecked(FragmentRecyclerAdapter.this, mChildObject, object, !holder.mCheckBox.isChecked());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Viewable rows are opened through the listener; without one the click does
                // nothing.
                if (finalViewable) {
                    if (hasOnSlidingPageListener())
                        onSlidingPageListener.onSlidingPageItemClicked(mType, object);
                } else holder.mCheckBox.performClick();
            }
        });
    }

    @Override
    public ViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewItemHolder(mInflater.inflate(R.layout.adapter_fragment_recycler, parent, false));
    }

    public void setOnSlidingPageListener(OnSlidingPageListener onSlidingPageListener) {
        this.onSlidingPageListener = onSlidingPageListener;
    }

    public void updateAll() {
        // Rebinds every row, so each checkbox is re-read from the selection after select-all or
        // unselect-all.
        notifyItemRangeChanged(0, getItemCount());
    }

    public void updateItem(Object object) {
        // Matches by equals against the child object's array. An object not present is ignored,
        // and with duplicates only the first index is refreshed.
        if (Arrays.asList(mChildObject.objects).contains(object)) {
            notifyItemChanged(Arrays.asList(mChildObject.objects).indexOf(object));
        }
    }

    /**
     * Caches the views of one adapter_fragment_recycler row so binding does not look them up
     * again.
     */
    public class ViewItemHolder extends RecyclerView.ViewHolder {
        private CheckBox mCheckBox;
        private TextView mTitle;
        private TextView mSubtitle;
        private ImageView mIcon;
        private RelativeLayout end;
        private View divider;

        private ViewItemHolder(View itemView) {
            super(itemView);

            mCheckBox = itemView.findViewById(R.id.mCheckBox);
            mTitle = itemView.findViewById(R.id.mTitle);
            mSubtitle = itemView.findViewById(R.id.mSubtitle);
            mIcon = itemView.findViewById(R.id.mIcon);
            end = itemView.findViewById(R.id.end);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    public interface OnSlidingPageListener {
        /**
         * isChecked is the new state the user requested, not the state the box currently shows.
         */
        void onSlidingPageItemChecked(FragmentRecyclerAdapter adapter, ChildItem.ChildObject childObject, Object object, boolean isChecked);

        /**
         * Called only for rows bound as viewable; object is the raw entry from the child object.
         */
        void onSlidingPageItemClicked(GroupItem.Type type, Object object);
    }

}
