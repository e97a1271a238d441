/*
 * Feeds a RecyclerView with either the list of storage volumes or the contents of one folder, in
 * which files may be plain `File` objects or document-tree entries wrapped in `TextHolder`. The
 * row type follows `dataSource`: when it is null each row is a storage location, otherwise each
 * row is an entry of the listing filtered by `filterText`. Binding reads the shared `FileSelector`
 * for selection mode and selected items. Loading and sorting run as background tasks,
 * `FileListLoader` and `FileSortTask`, held in fields so a newer request can flag the older one as
 * cancelled first. Sort field and order are saved to preferences and read back in the constructor.
 */
package app.fileselector;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.StatFs;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.AppHelpers;
import com.projectstar.ishredder.android.standard.R;
import com.topjohnwu.widget.IndeterminateCheckBox;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.billing.AppUtils;
import app.common.DelegateWrapper;
import app.license.LicenseActivity;
import app.license.LicenseTier;
import app.support.StorageVolume2;
import app.tasks.TextHolder;
import background.TaskBuilder;
import background.TaskManager;
import compat.ColorCompat;
import documents.TextProvider;
import logging.Logger2;
import util.PermissionUtil;
import recycler.ItemAdapter;
import recycler.ItemCounter;
import util.EnumHelper;

/**
 * Besides the recycler contract, the class exposes a `Filter` that works on `filterText`, and the
 * bind code uses that text to highlight matches.
 */
public final class FileSelectorAdapter extends ItemAdapter implements Filterable {

    /**
     * Query used both to filter the listing and to colour the matching part of each name; an empty
     * string means no highlight is drawn.
     */
    public String filterText = "";
    /**
     * Null puts the adapter in location mode, where rows come from `selection.locations`; because
     * the field is final, an adapter built that way stays in that mode.
     */
    public final FileListing dataSource;
    public final LayoutInflater inflater;
    public final SimpleDateFormat dateFormat;
    /**
     * Only `rank` is read: below 1 locks non-primary storage rows behind the pro badge.
     */
    public final LicenseTier storageInfo;
    public final FileSelector selection;
    /**
     * Chosen once from the default locale and used to decide which side gets the end padding when
     * no selection mode is active.
     */
    public final boolean isLtr;
    public final Context context;
    public final DelegateWrapper prefs;
    /**
     * The latest pending task of each kind is kept so `cancelTasks` can flag it before a new one
     * starts.
     */
    public FileSortTask sortTask;
    public FileListLoader folderTask;
    /**
     * `sortField` and `orderField` hold values from `EnumHelper.values`, not raw positions, and
     * `updateSort` compares them to spot real changes.
     */
    public int sortField;
    public int orderField;

    public FileSelectorAdapter(Context context, FileListing dataSource,
                        FileSelector selection) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataSource = dataSource;
        this.selection = selection;
        // The pattern gives weekday, day, month name and year, followed by either 24-hour time or
        // 12-hour time with AM/PM, following the device setting at construction.
        this.dateFormat = new SimpleDateFormat("E, dd MMM yyyy " + (DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a"), Locale.getDefault());
        this.storageInfo = LicenseActivity.getTier(context);
        this.isLtr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;

        DelegateWrapper prefs = new DelegateWrapper(context, null);
        // The wrapper's `target` is cast to `SharedPreferences` for reading, while writes later go
        // through `prefs.putInt2`.
        SharedPreferences sharedPreferences = (SharedPreferences) prefs.target;
        this.prefs = prefs;

        // Stored preferences hold positions: sort defaults to position 3 and order to position 0,
        // and each is mapped to a value through `EnumHelper.values`.
        int sortPosition = sharedPreferences.getInt(SORT_PREF, 3);
        this.sortField = EnumHelper.values(4)[sortPosition];

        int orderPosition = sharedPreferences.getInt(ORDER_PREF, 0);
        this.orderField = EnumHelper.values(2)[orderPosition];

        // Passing `force` as true makes the first call always start a sort task with reload, even
        // though the values did not change.
        updateSort(this.sortField, this.orderField, true);
    }

    @Override
    public final int getItemCount() {
        // In location mode the row count is the number of storage volumes; otherwise it is the
        // size of the filtered listing, which is recomputed on each call.
        if (dataSource == null) return selection.locations.length;
        return dataSource.filter(filterText).size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 is a storage-location row and type 1 is a file row, so the view type also depends
        // only on `dataSource`.
        if (dataSource == null) return 0;
        return 1;
    }

    @Override
    public final void onBindViewHolder(ItemCounter holder, int position) {
        // Retrieve all views
        FileViewHolder views = (FileViewHolder) holder;
        View itemView = views.itemView;
        TextView title = views.title;
        TextView subtitle = views.subtitle;
        TextView fileType = views.fileType;
        View border = views.border;
        IndeterminateCheckBox checkbox = views.checkbox;
        View content = views.content;
        View proBadge = views.proBadge;
        ImageView icon = views.icon;
        TextView size = views.size;
        View checkboxView = views.checkboxView;

        // Bind views according to the item type
        switch (getItemViewType(position)) {
            case 0:
                // Get storage information
                StorageVolume2 storage = selection.locations[position];
                String location = storage.path;
                boolean primary = storage.isPrimary;
                String locationPath = storage.path;
                File locationDir = new File(location);

                // Configure location
                icon.setImageResource(primary ? R.drawable.vector_device : R.drawable.vector_sdcard);
                icon.setPadding(AppHelpers.dpToPx(context, 10.0), AppHelpers.dpToPx(context, 10.0), AppHelpers.dpToPx(context, 10.0), AppHelpers.dpToPx(context, 10.0));
                // A primary volume shows the internal-storage label. Any other volume shows the SD
                // card label followed by its path with "/storage/" removed, so
                // "/storage/ABCD-1234" becomes "SD card (ABCD-1234)".
                title.setText(primary ? context.getString(R.string.internal_storage) : context.getString(R.string.storage_sd_card) + " (" + (primary ? context.getString(R.string.internal_storage) : locationPath.replace("/storage/", "")) + ")");

                // Get usage information
                String subtitleText = "";
                // A missing mount point shows a reconnect message in place of usage figures, and
                // it also turns the row red further down.
                if (locationDir.exists()) {
                    long usedSpace = 0, totalSpace = 0;
                    // Each `StatFs` query is wrapped separately, so a failure leaves that figure
                    // at 0 and the row still binds.
                    try {
                        StatFs statFs = new StatFs(locationPath);
                        usedSpace = statFs.getTotalBytes() - statFs.getFreeBytes();
                    } catch (Exception ignored) {
                    }
                    try {
                        totalSpace = new StatFs(locationPath).getTotalBytes();
                    } catch (Exception ignored) {
                    }
                    subtitleText = AppHelpers.formatSize(usedSpace) + " / " + AppHelpers.formatSize(totalSpace);
                } else subtitleText = context.getString(R.string.reconnect_storage);

                // Set gathered information to respected views
                subtitle.setText(subtitleText);
                size.setVisibility(View.GONE);
                // The divider is hidden under the last row only.
                border.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

                // Dynamically set color state list
                androidx.core.widget.ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ColorCompat.getColor(context, android.R.color.white)));


                // Non-primary volumes are dimmed and show the pro badge while the tier rank is
                // below 1; in that case the title colours are left as they were.
                if (storageInfo.rank < 1 && !primary) {
                    content.setAlpha(0.5f);
                    proBadge.setVisibility(View.VISIBLE);
                    proBadge.setOnClickListener(new ViewClickListener(0, this));
                } else {
                    title.setTextColor(ColorCompat.getColor(context, locationDir.exists() ? android.R.color.white : R.color.accentRed));
                    subtitle.setTextColor(ColorCompat.getColor(context, locationDir.exists() ? android.R.color.white : R.color.accentRed));
                    androidx.core.widget.ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ColorCompat.getColor(context, locationDir.exists() ? android.R.color.white : R.color.accentRed)));
                    content.setAlpha(1f);
                    proBadge.setVisibility(View.GONE);
                }

                // Storage rows cannot be selected or long-pressed, so the checkbox area and any
                // long-click handler left over from a recycled view are cleared.
                checkboxView.setVisibility(View.GONE);
                content.setOnLongClickListener(null);
                content.setOnClickListener(new FileClickListener(this, storage, locationDir, views, 0));

                break;

            case 1:

                // `position` indexes the same filtered list that `getItemCount` sized, so both
                // must see the same `filterText`.
                final Object item = dataSource.filter(filterText).get(position);
                if (item instanceof File) {
                    File file = (File) item;
                    TextProvider accessTreeUri;

                    // Short-circuit order matters: the stored tree URI is only looked up when the
                    // file is not writable. A plain `File` row is bound when the file is writable
                    // or no URI is stored; otherwise the else branch wraps the path with the
                    // non-null URI and binds it as a document entry.
                    if (file.canWrite() || (accessTreeUri = AppUtils.getStoredTreeUri(context, file.getAbsolutePath())) == null) {
                        String fileName = file.getName();
                        SpannableString name = new SpannableString(fileName);
                        if (!this.filterText.isEmpty()) {
                            if (fileName.toLowerCase().contains(this.filterText)) {
                                // Only the first match is coloured, and the search runs on the
                                // lower-cased name. For "Report.pdf" with filter "port", the match
                                // starts at 2 and ends at 6, so "port" is highlighted.
                                int startPos = fileName.toLowerCase().indexOf(this.filterText);
                                int endPos = startPos + this.filterText.length();

                                // Highlight the part of the name that matches the filter
                                int fontColor = ColorCompat.getColor(context, R.color.colorAccent);
                                name.setSpan(new ForegroundColorSpan(fontColor), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }

                        title.setText(name);
                        Long lastModified = file.lastModified();
                        subtitle.setText(this.dateFormat.format(lastModified));
                        // Any pending Glide load for this recycled view is cancelled and the old
                        // drawable dropped, so a thumbnail from an earlier row cannot appear on
                        // this one.
                        Glide.with(context).clear(icon);
                        icon.setImageDrawable(null);
                        if (file.isFile()) {
                            title.setTextColor(ColorCompat.getColor(context, android.R.color.white));
                            subtitle.setTextColor(ColorCompat.getColor(context, android.R.color.white));
                            androidx.core.widget.ImageViewCompat.setImageTintList(icon, null);
                            // The thumbnail setting defaults to on. When it is off, the generic
                            // file icon is shown with the extension label visible instead.
                            boolean displayThumbnails = PermissionUtil.getPublicSharedPreferences(context).getBoolean("display_thumbnails", true);
                            if (displayThumbnails) {
                                Glide.with(context).load(file).listener(new ThumbnailUpdater(this, views, file, 0)).placeholder(R.drawable.vector_thumb_file).into(icon);
                            } else {
                                icon.setImageResource(R.drawable.vector_thumb_file);
                                fileType.setVisibility(View.VISIBLE);
                            }

                            // Negative lengths are clamped to 0 before formatting.
                            size.setText(AppHelpers.formatSize(Math.max(file.length(), 0L)));
                            fileType.setText("." + AppUtils.getFileExtension(file.getName()));
                        } else {
                            icon.setImageResource(R.drawable.vector_thumb_folder);
                            fileType.setVisibility(View.GONE);
                            title.setTextColor(ColorCompat.getColor(context, file.canWrite() ? android.R.color.white : R.color.accentRed));
                            subtitle.setTextColor(ColorCompat.getColor(context, file.canWrite() ? android.R.color.white : R.color.accentRed));
                            androidx.core.widget.ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ColorCompat.getColor(context, file.canWrite() ? android.R.color.white : R.color.accentRed)));
                            try {
                                // Folder item counts come from `dataSource.cache`, keyed by folder
                                // name. A missing entry is sent to the catch block by a throw, and
                                // a cached value that is not an Integer is caught there too, so in
                                // both cases the size label is hidden.
                                Integer itemCount = (Integer) dataSource.cache.get(file.getName());
                                if (itemCount != null) {
                                    size.setText(String.format(context.getString(R.string.directory_items), itemCount));
                                    size.setVisibility(View.VISIBLE);
                                } else throw new NumberFormatException();
                            } catch (Throwable ignore) {
                                size.setText("");
                                size.setVisibility(View.GONE);
                            }
                        }

                        // A selected entry that is no longer writable is removed from the
                        // selection, so the selection never keeps an entry the checkbox cannot
                        // change.
                        boolean checked = selection.getSelectedItems().contains(file);
                        if (checked && !file.canWrite()) {
                            selection.deselect(file);
                            checked = false;
                        }

                        checkbox.setChecked(checked);

                        // The checkbox is usable only while selection mode is on
                        // (`selection.selection` non-null) and the file is writable; when disabled
                        // it is drawn at 30% opacity.
                        checkbox.setEnabled(selection.selection != null && file.canWrite());
                        checkbox.setAlpha(checkbox.isEnabled() ? 1f : 0.3f);
                        checkbox.setOnClickListener(new ItemClickListener(this, views, file, position));
                        // The whole checkbox area is shown only in selection mode, and a tap on it
                        // is forwarded through `ForwardClickListener`.
                        checkboxView.setVisibility(selection.selection != null ? View.VISIBLE : View.GONE);
                        checkboxView.setOnClickListener(new ForwardClickListener(views, 1));
                        proBadge.setVisibility(View.GONE);
                        itemView.setOnClickListener(new ItemClickListener(this, views, file));
                        itemView.setOnLongClickListener(new ItemLongClickListener(this, file, position, views, 1));
                    } else bindFileItem(views, new TextHolder(accessTreeUri, file.getAbsolutePath()), position);
                } else if (item instanceof TextHolder) {
                    bindFileItem(views, (TextHolder) item, position);
                }

                break;
        }

        // Without selection mode the checkbox column is hidden, so 15dp of padding is added on the
        // end side: the right in left-to-right layouts and the left otherwise.
        content.setPadding(selection.selection == null ? AppHelpers.dpToPx(context, this.isLtr ? 0.0 : 15.0) : 0, 0, selection.selection == null ? AppHelpers.dpToPx(context, this.isLtr ? 15.0 : 0.0) : 0, 0);
        border.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        final int groupCount = getItemCount();
        // Rounded backgrounds group the rows: a lone row gets top and bottom corners, the first
        // row top corners, the last row bottom corners and the rest middle; with three rows,
        // positions 0, 1 and 2 get top, middle and bottom.
        itemView.setBackgroundResource(position == 0 ? groupCount == 1 ? R.drawable.item_top_bottom : R.drawable.item_top : position == groupCount - 1 ? R.drawable.item_bottom : R.drawable.item_middle);
        // The first row gets 10dp of top margin and the last row 86dp of bottom margin.
        AppHelpers.setMargins(itemView, AppHelpers.dpToPx(context, 15.0), AppHelpers.dpToPx(context, position == 0 ? 10.0 : 0.0), AppHelpers.dpToPx(context, 15.0), position == getItemCount() - 1 ? AppHelpers.dpToPx(context, 86.0) : 0);
    }

    @Override
    public final ItemCounter onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both view types; the bind step shows, hides and recolours parts of it
        // per row.
        return new FileViewHolder(inflater.inflate(R.layout.adapter_file_selector, parent, false));
    }

    @Override
    public final Filter getFilter() {
        // A new filter object is returned on each call, built with this adapter.
        return new ListFilter(this, 0);
    }

    /**
     * Binds a document-tree entry with the same rules as a plain `File` row. Here writability,
     * size, date and type come from the wrapped `TextProvider`, and the name comes from
     * `getText()`.
     */
    public final void bindFileItem(FileViewHolder views, TextHolder file, int position) {
        TextView title = views.title;
        String fileName = file.getText();
        TextProvider documentFile = file.source;
        IndeterminateCheckBox checkbox = views.checkbox;
        ImageView icon = views.icon;
        View proBadge = views.proBadge;
        View checkboxView = views.checkboxView;
        TextView fileType = views.fileType;
        TextView size = views.size;
        TextView subtitle = views.subtitle;
        View itemView = views.itemView;

        SpannableString name = new SpannableString(fileName);
        if (!this.filterText.isEmpty()) {
            if (fileName.toLowerCase().contains(this.filterText)) {
                int startPos = fileName.toLowerCase().indexOf(this.filterText);
                int endPos = startPos + this.filterText.length();

                // Highlight the part of the name that matches the filter
                int fontColor = ColorCompat.getColor(context, R.color.colorAccent);
                name.setSpan(new ForegroundColorSpan(fontColor), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        title.setText(name);
        // The provider's timestamp is boxed into a `Long` so `SimpleDateFormat.format` accepts it
        // as an Object.
        Long lastModified = documentFile.getLastModified();
        subtitle.setText(this.dateFormat.format(lastModified));
        Glide.with(context).clear(icon);
        icon.setImageDrawable(null);
        if (documentFile.isFile()) {
            title.setTextColor(ColorCompat.getColor(context, android.R.color.white));
            subtitle.setTextColor(ColorCompat.getColor(context, android.R.color.white));
            androidx.core.widget.ImageViewCompat.setImageTintList(icon, null);
            boolean displayThumbnails = PermissionUtil.getPublicSharedPreferences(context).getBoolean("display_thumbnails", true);
            if (displayThumbnails) {
                // Thumbnails for these entries load from the document URI rather than from a file
                // path.
                Glide.with(context).load(documentFile.getUri()).listener(new ThumbnailUpdater(this, views, file, 1)).placeholder(R.drawable.vector_thumb_file).into(icon);
            } else {
                icon.setImageResource(R.drawable.vector_thumb_file);
                fileType.setVisibility(View.VISIBLE);
            }

            size.setText(AppHelpers.formatSize(Math.max(documentFile.getSize(), 0L)));
            fileType.setText("." + AppUtils.getFileExtension(file.getText()));
        } else {
            icon.setImageResource(R.drawable.vector_thumb_folder);
            title.setTextColor(ColorCompat.getColor(context, documentFile.isWritable() ? android.R.color.white : R.color.accentRed));
            subtitle.setTextColor(ColorCompat.getColor(context, documentFile.isWritable() ? android.R.color.white : R.color.accentRed));
            androidx.core.widget.ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ColorCompat.getColor(context, documentFile.isWritable() ? android.R.color.white : R.color.accentRed)));
            try {
                // The cache is keyed by display text here, so for the count to show, a folder must
                // be stored under the same string `getText()` returns.
                Integer itemCount = (Integer) dataSource.cache.get(file.getText());
                if (itemCount != null) {
                    size.setText(String.format(context.getString(R.string.directory_items), itemCount));
                    size.setVisibility(View.VISIBLE);
                } else throw new NumberFormatException();
            } catch (Throwable ignore) {
                size.setText("");
                size.setVisibility(View.GONE);
            }
        }

        // The `TextHolder` itself is checked against the selection, so selection matching depends
        // on how that class defines equality.
        boolean checked = selection.getSelectedItems().contains(file);
        if (checked && !documentFile.isWritable()) {
            selection.deselect(file);
            checked = false;
        }

        checkbox.setChecked(checked);

        // Same rule as for plain files, but writability comes from the provider's `isWritable()`.
        checkbox.setEnabled(selection.selection != null && documentFile.isWritable());
        checkbox.setAlpha(checkbox.isEnabled() ? 1f : 0.3f);
        checkbox.setOnClickListener(new SelectionClickListener(this, views, file, position));
        checkboxView.setVisibility(selection.selection != null ? View.VISIBLE : View.GONE);
        checkboxView.setOnClickListener(new ForwardClickListener(views, 0));
        proBadge.setVisibility(View.GONE);
        itemView.setOnClickListener(new SelectionClickListener(this, views, file));
        itemView.setOnLongClickListener(new ItemLongClickListener(this, file, position, views, 0));
    }

    /**
     * Pushes the folder's name onto the path display, then loads its contents in the background;
     * `query` is passed to the loader along with the target.
     */
    public final void openFolder(Object object, String query) {
        selection.showProgress(true);
        if (object instanceof File) {
            // A `TextProvider` without a name is shown as "?" so the path display always gets an
            // entry.
            selection.addPathItem(((File) object).getName());
        } else if (object instanceof TextProvider) {
            String name = ((TextProvider) object).getName();
            selection.addPathItem(name == null ? "?" : name);
        } else {
            // Any type other than `File` or `TextProvider` is rejected here and no loader is
            // started.
            Logger2.warn("this object is not allowed.");
            return;
        }

        // A loader still running for an earlier folder is flagged as cancelled and dropped, so
        // only the newest request stays referenced.
        if (folderTask != null) {
            folderTask.cancelled = true;
            folderTask = null;
        }

        // The new loader is stored before being run so a later `openFolder` or `cancelTasks` can
        // flag it.
        folderTask = new FileListLoader(this, object, query);
        TaskBuilder builder = TaskManager.getInstance();
        builder.name = "open-folder";
        builder.execute(folderTask);
    }

    /**
     * Flags both pending tasks as cancelled and clears the fields. Stopping depends on each task
     * reading its `cancelled` flag.
     */
    public final void cancelTasks() {
        if (sortTask != null) {
            sortTask.cancelled = true;
            sortTask = null;
        }

        if (folderTask != null) {
            folderTask.cancelled = true;
            folderTask = null;
        }
    }

    /**
     * Preference keys hold positions from `EnumHelper.ordinal`, which the constructor turns back
     * into values with `EnumHelper.values`.
     */
    public static final String SORT_PREF = "files_explorer_sort";
    public static final String ORDER_PREF = "files_explorer_order";

    /**
     * Saves the new sort and order, then runs a sort task. A change of sort field, or a forced
     * call, also asks for a reload and shows progress first.
     */
    public final void updateSort(int newSort, int newOrder, boolean force) {
        // When both values are unchanged and the call is not forced, nothing is saved and no task
        // runs.
        if (sortField == newSort && orderField == newOrder && !force) return;
        // A change of order alone, say from position 0 to 1 with the same field, leaves
        // `reloadRequired` false, so no progress is shown but a sort task still runs.
        boolean reloadRequired = sortField != newSort || force;
        int oldOrder = orderField;

        sortField = newSort;
        orderField = newOrder;

        int sortPosition = EnumHelper.ordinal(newSort);
        prefs.putInt2(sortPosition, SORT_PREF);

        int orderPosition = EnumHelper.ordinal(newOrder);
        prefs.putInt2(orderPosition, ORDER_PREF);

        // Any running sort or folder load is cancelled first so an older task cannot finish after
        // this sort.
        cancelTasks();
        if (reloadRequired) {
            selection.showProgress(false);
        }
        // The reload decision and the new values go into the task, which runs with priority 1
        // under the name "sort-data".
        sortTask = new FileSortTask(this, reloadRequired, newSort, newOrder, 0);
        TaskBuilder builder = TaskManager.getInstance();
        builder.setPriority(1);
        builder.name = "sort-data";
        builder.execute(sortTask);
    }

}
