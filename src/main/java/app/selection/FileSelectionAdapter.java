/*
 * Binds one page of a PageSet into a list of selectable rows. Each row is filled from a File, a
 * TextHolder, a media item (turned into a File by its path) or a Contact. Its checkbox is ticked
 * when any page in the set holds the item as selected. The sort mode and order are read from
 * shared preferences at construction, written back on every change and applied by a FileSortTask.
 * cancelTasks clears pending handler work, flags the sort and load tasks as cancelled and
 * dismisses the scan dialog. The attached RecyclerView is kept so a sort can hide it.
 */
package app.selection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.SelectionHost;
import androidx.recyclerview.widget.RecyclerView;

import app.worker.BackgroundTask;
import background.TaskBuilder;
import background.TaskManager;
import app.common.DelegateWrapper;
import app.contacts.Contact;
import dialogs.LoadingDialog;
import app.fileselector.FileSortTask;
import app.fileselector.IconClickListener;
import app.fileselector.ThumbnailUpdater;
import app.fileselector.ViewClickListener;
import app.billing.AppUtils;
import app.brivotra.ui.ActionClickListener;
import listeners.ItemClickListener;
import media.AudioItem;
import media.ImageItem;
import media.VideoItem;
import util.PermissionUtil;
import recycler.ItemAdapter;
import recycler.ItemCounter;
import compat.ColorCompat;
import search.Page;
import search.PageSet;
import app.tasks.TextHolder;
import util.EnumHelper;

import com.bumptech.glide.AppHelpers;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.settings.Settings;
import com.topjohnwu.widget.IndeterminateCheckBox;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;

public final class FileSelectionAdapter extends ItemAdapter {
    public final SimpleDateFormat dateFormat;
    public final PageSet dataSource;
    /**
     * Index of the page in dataSource that this adapter shows; getItemCount and onBindViewHolder
     * both look up the page with it.
     */
    public final int sliderIndex;
    public final SelectionHost host;
    public final LayoutInflater inflater;
    public final TaskBuilder executor;
    /**
     * Bound to the looper of the thread that builds the adapter; cancelTasks and SelectionTask
     * both clear every pending callback on it.
     */
    public final Handler handler = new Handler();
    public final DelegateWrapper prefs;
    public final Context context;
    /**
     * Non-null while a sort started by setSort is pending; cancelTasks sets it back to null, and
     * SliderSelectionFragment keeps the list hidden while it is set.
     */
    public FileSortTask sortTask;
    public BackgroundTask loadTask;
    public int sortMode, sortOrder;
    public LoadingDialog scanTask;
    /**
     * Null until onAttachedToRecyclerView runs, so the sort started from the constructor cannot
     * hide the list.
     */
    public RecyclerView recyclerView;

    public FileSelectionAdapter(Context context, PageSet dataSource, int sliderIndex, SelectionHost host) {
        this.context = context;
        this.dataSource = dataSource;
        this.sliderIndex = sliderIndex;
        this.host = host;
        this.inflater = LayoutInflater.from(context);
        // The pattern gives weekday, day, short month and year, then a 24-hour or 12-hour time
        // with AM/PM, depending on the device's clock setting.
        this.dateFormat = new SimpleDateFormat("E, dd MMM yyyy " + (DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a"), Locale.getDefault());

        TaskBuilder builder = TaskManager.newBuilder();
        builder.name = "file-selection";
        this.executor = builder;

        DelegateWrapper wrapper = new DelegateWrapper(context, null);
        // Reading the saved sort settings depends on the wrapper's target being a
        // SharedPreferences.
        SharedPreferences sharedPreferences = (SharedPreferences) wrapper.target;
        this.prefs = wrapper;

        int sortModeIndex = sharedPreferences.getInt("files_select_sort", 0);
        // The stored integers are indices into EnumHelper.values arrays of 4 modes and 2 orders.
        // The default of 0 picks the first entry of each, and an index at or past the array length
        // throws.
        this.sortMode = EnumHelper.values(4)[sortModeIndex];
        int sortOrderIndex = sharedPreferences.getInt("files_select_order", 0);
        this.sortOrder = EnumHelper.values(2)[sortOrderIndex];
        // force is true because the mode and order equal the values just loaded, so without it
        // setSort would return at once. Forcing also writes them back and starts the first sort.
        setSort(this.sortMode, this.sortOrder, true);
    }

    @Override
    public final int getItemCount() {
        // The count follows the data list of the shown page, so it changes whenever that list is
        // replaced or resized.
        return ((Page) dataSource.pages.get(sliderIndex)).data.size();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onBindViewHolder(ItemCounter viewHolder, int i) {
        // The cast holds because onCreateViewHolder creates only FileViewHolder instances.
        FileViewHolder holder = ((FileViewHolder) viewHolder);

        View view = holder.itemView;
        ImageView imageView = holder.icon;

        TextView textView = holder.title;
        TextView subtitle = holder.subtitle;

        TextView thirdTitle = holder.thirdTitle;
        TextView size = holder.size;
        TextView filetype = holder.fileType;

        LinearLayout linearLayout = holder.content;
        View border = holder.border;
        IndeterminateCheckBox checkbox = holder.checkBox;
        RelativeLayout checkBoxView = holder.checkBoxView;

        PageSet dataSource = this.dataSource;
        Object item = ((Page) dataSource.pages.get(sliderIndex)).data.get(i);

        if (item instanceof File) {
            bindFile((File) item, holder);
        } else if (item instanceof TextHolder) {
            TextHolder idx = (TextHolder) item;

            textView.setText(idx.getText());

            long ts = idx.source.lastModified();
            String formated = this.dateFormat.format(ts);
            subtitle.setText(formated);
            // A lastModified of 0 hides the date line.
            subtitle.setVisibility(idx.source.lastModified() != 0 ? View.VISIBLE : View.GONE);

            String absPath = idx.value;
            // Derives the parent path. For value "/sdcard/Docs/a.txt" and text "a.txt", the suffix
            // is cut to give "/sdcard/Docs/". If the value does not end with the text, every
            // occurrence of the text is removed instead.
            String cleaned = absPath.endsWith(idx.getText()) ? absPath.substring(0, absPath.length() - idx.getText().length()) : absPath.replace(idx.getText(), "");
            // Drops the last character, normally the trailing separator, so "/sdcard/Docs/"
            // becomes "/sdcard/Docs".
            if (cleaned.length() != 0) cleaned = cleaned.substring(0, cleaned.length() - 1);
            thirdTitle.setText(cleaned);
            // An empty parent path hides the third line.
            thirdTitle.setVisibility(thirdTitle.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);

            // Negative lengths are clamped to 0 before formatting.
            size.setText(AppHelpers.formatSize(Math.max(idx.source.length(), 0L)));
            if (idx.source.isFile()) {
                idx.source.isFile();
                size.setVisibility(View.VISIBLE);
                int mode = Settings.currentMode;
                // Thumbnails are on unless the preference is false. Glide shows the placeholder
                // until the thumbnail loads, and ThumbnailUpdater is notified of the outcome.
                if (PermissionUtil.getPreferences(context).getBoolean("display_thumbnails", true)) {
                    com.bumptech.glide.Glide.with(context).load(idx.source.getUri()).listener(new ThumbnailUpdater(this, holder, idx, 3)).placeholder(R.drawable.vector_thumb_file).into(imageView);
                } else {
                    imageView.setImageResource(R.drawable.vector_thumb_file);
                    // Without thumbnails, the extension label is shown over the generic file icon.
                    filetype.setVisibility(View.VISIBLE);
                }
                String formatted = ".".concat(AppUtils.getFileExtension(idx.getText()));
                filetype.setText(formatted);
                view.setOnClickListener(new ItemClickListener(this, 1, idx));
            } else {
                // For a non-file entry: no size, no row click, a folder icon and a cleared content
                // background.
                size.setVisibility(View.GONE);
                view.setOnClickListener(null);
                imageView.setImageResource(R.drawable.vector_thumb_folder);
                linearLayout.setBackgroundResource(0);
            }
        } else if (item instanceof ImageItem) {
            // Image, video and audio items are shown exactly like plain files built from their
            // path.
            ImageItem idx = (ImageItem) item;
            File file = new File(idx.path);
            bindFile(file, holder);
        } else if (item instanceof VideoItem) {
            VideoItem idx = (VideoItem) item;
            File file = new File(idx.path);
            bindFile(file, holder);
        } else if (item instanceof AudioItem) {
            AudioItem idx = (AudioItem) item;
            File file = new File(idx.path);
            bindFile(file, holder);
        } else if (item instanceof Contact) {
            Contact idx = (Contact) item;
            textView.setText(idx.name);
            // A contact's number takes the third line, and the date line is hidden.
            thirdTitle.setText(idx.number);
            subtitle.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.vector_contacts);
            // Contacts get the same padding of 12 on all four sides, each converted through AppHelpers.dpToPx
            // with the context.
            imageView.setPadding(
                    AppHelpers
                            .dpToPx(context,
                                    12.0d),
                    AppHelpers.dpToPx(context, 12.0d),
                    AppHelpers
                            .dpToPx(context, 12.0d),
                    AppHelpers.dpToPx(context, 12.0d));
            // Tints the contact icon white.
            androidx.core.widget.ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ColorCompat.getColor(context, R.color.white)));
            size.setVisibility(View.GONE);
            linearLayout.setBackgroundResource(0);
        }

        // The item counts as selected when any page has it among its selected items.
        boolean selected;
        // With no pages, the box is unchecked without iterating.
        if (dataSource.hasPages()) {
            Iterator<Page> itr = dataSource.pages.iterator();
            while (true) {
                if (itr.hasNext()) {
                    Page page = itr.next();
                    if (page.selectedItems.contains(item)) {
                        selected = true;
                        break;
                    }
                } else {
                    selected = false;
                    break;
                }
            }
        } else {
            selected = false;
        }
        ((com.topjohnwu.widget.IndeterminateCheckBox) checkbox).setState(selected);
        // A new listener is created on every bind, so a click always refers to the item currently
        // bound to this recycled holder.
        checkbox.setOnClickListener(new ActionClickListener(this, holder, item, 4));
        // Taps on the area around the checkbox are handled separately from taps on the box.
        checkBoxView.setOnClickListener(new ViewClickListener(11, holder));

        // The divider is hidden under the last row only.
        border.setVisibility(i == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        // The background depends on position. With 3 rows: 0 gets item_top, 1 gets item_middle and
        // 2 gets item_bottom. A single row gets item_top_bottom.
        int layout = R.drawable.item_middle;
        if (i == 0) {
            layout = getItemCount() == 1 ? R.drawable.item_top_bottom : R.drawable.item_top;
        } else if (i == getItemCount() - 1)
            layout = R.drawable.item_bottom;
        view.setBackgroundResource(layout);

        // Every row gets 15 dp in the first and third margin positions. The second position is 10
        // dp only for position 0, and the fourth is 30 dp only for the last position, so a one-row
        // list gets both.
        AppHelpers.setMargins(
                view,
                AppHelpers.dpToPx(
                        context,
                        15.0),
                AppHelpers.dpToPx(context,
                        i == 0 ? 10 : 0),
                AppHelpers.dpToPx(context,
                        15.0),
                i == getItemCount() - 1 ? AppHelpers.dpToPx(context, 30.0) : 0);
    }

    @Override
    public final ItemCounter onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new FileViewHolder(inflater.inflate(R.layout.adapter_item_select, parent, false));
    }

    /**
     * Fills a row from a java.io.File, for plain files and for media items built from their paths.
     * It does not touch the checkbox, border or row background; onBindViewHolder sets those.
     */
    public final void bindFile(File file, FileViewHolder viewHolder) {
        TextView title = viewHolder.title;
        TextView subtitle = viewHolder.subtitle;
        TextView thirdTitle = viewHolder.thirdTitle;
        TextView size = viewHolder.size;
        ImageView icon = viewHolder.icon;
        LinearLayout content = viewHolder.content;
        TextView fileType = viewHolder.fileType;

        title.setText(
                file.getName()
        );

        String formatted = dateFormat.format(file.lastModified());
        subtitle.setText(formatted);
        subtitle.setVisibility(View.VISIBLE);

        String path = file.getAbsolutePath();
        // The same parent-path derivation as for TextHolder: "/a/b.txt" becomes "/a/" and then
        // "/a".
        String dirName = path.endsWith(file.getName()) ? path.substring(0, path.length() - file.getName().length()) : path.replace(file.getName(), "");
        if (dirName.length() != 0) {
            dirName = dirName.substring(0, dirName.length() - 1);
        }
        thirdTitle.setText(dirName);

        size.setText(
                AppHelpers.formatSize(
                        Math.max(
                                file.length(), 0L)));
        // isFile is false for both directories and missing paths, so both get the folder
        // treatment.
        if (file.isFile()) {
            file.isFile();
            size.setVisibility(View.VISIBLE);
            int mode = Settings.currentMode;
            Context context = this.context;
            if (PermissionUtil.getPreferences(context).getBoolean("display_thumbnails", true)) {
                com.bumptech.glide.Glide.with(context)
                        .load(file)
                        .listener(new ThumbnailUpdater(this, viewHolder, file, 2))
                        .placeholder(R.drawable.vector_thumb_file).into(icon);
            } else {
                icon.setImageResource(R.drawable.vector_thumb_file);
                fileType.setVisibility(View.VISIBLE);
            }
            String fileExtension = AppUtils.getFileExtension(
                    file.getName());
            fileType.setText(".".concat(fileExtension));
            // A row click on a regular file goes to IconClickListener with that file.
            viewHolder.itemView.setOnClickListener(new IconClickListener(this, 6, file));
        } else {
            size.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(null);
            icon.setImageResource(R.drawable.vector_thumb_folder);
            content.setBackgroundResource(0);
        }
    }

    public final void cancelTasks() {
        // Clearing the handler first stops queued callbacks from running after cancellation.
        this.handler.removeCallbacksAndMessages(null);
        FileSortTask fileSortTask = this.sortTask;
        if (fileSortTask != null) {
            // SortComparator reads this flag on every comparison and throws on the next one. The
            // field is cleared so the fragment no longer treats a sort as pending.
            fileSortTask.cancelled = true;
            this.sortTask = null;
        }
        BackgroundTask backgroundTask = this.loadTask;
        if (backgroundTask != null) {
            // The load task is only flagged and keeps its reference, unlike the sort task.
            backgroundTask.cancelled = true;
        }
        LoadingDialog loadingDialog = this.scanTask;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            this.scanTask = null;
        }
    }

    public final void setSort(int sortBy, int order, boolean force) {
        // A call with the same mode and order returns at once unless forced.
        if (this.sortMode == sortBy && this.sortOrder == order && !force) return;

        // The list is hidden only when the mode changes or on a forced sort. Flipping only the
        // order keeps it visible.
        boolean hideRecyclerView = (this.sortMode != sortBy) || force;
        int oldSortOrder = this.sortOrder;
        this.sortMode = sortBy;
        this.sortOrder = order;

        DelegateWrapper prefs = this.prefs;
        // Both values are stored as ordinals, which the constructor reads back as indices into
        // EnumHelper.values.
        int sortModeOrdinal = EnumHelper.ordinal(this.sortMode);
        prefs.putInt2(sortModeOrdinal, "files_select_sort");
        int sortOrderOrdinal = EnumHelper.ordinal(this.sortOrder);
        prefs.putInt2(sortOrderOrdinal, "files_select_order");

        // Cancelling first flags any running sort, so its comparator aborts instead of finishing
        // after the new one starts.
        cancelTasks();

        View recyclerView = this.recyclerView;
        if (recyclerView != null && hideRecyclerView) {
            recyclerView.setVisibility(View.GONE);
        }

        int sortMode = this.sortMode;
        FileSortTask task = new FileSortTask(this, hideRecyclerView, sortMode, this.sortOrder, 1);
        // The task is stored before it executes, so cancelTasks can reach it straight away.
        this.sortTask = task;
        // Each sort runs through a new builder with priority 1, separate from the executor field.
        TaskBuilder builder = TaskManager.newBuilder();
        builder.setPriority(1);
        builder.name = "sort-data";
        builder.execute(task);
    }
}
