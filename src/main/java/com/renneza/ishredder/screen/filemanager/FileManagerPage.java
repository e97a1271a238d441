/*
 * Browses storage volumes and their folders through DocumentFile, lets the user pick entries in an
 * action mode, and hands the picked entries to a listener that shreds them. On creation it asks
 * Devices for the storage roots and shows them through FileManagerAdapter. Each folder tap adds a
 * breadcrumb to Navigation, whose change listener rebuilds the adapter from sortContent and slides
 * the new list in. Search either filters the shown list in place or, at the root level, runs the
 * background Search task over every writable root. The inner classes share the current adapter,
 * the selection list and its byte total, the action-mode flag and the root-search flag, and they
 * check write access for roots through explorerStorages.
 */
package com.renneza.ishredder.screen.filemanager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.Anim;
import com.renneza.ishredder.ImageLoader;
import com.renneza.ishredder.InAppSettings;
import com.renneza.ishredder.MethodListAdapter;
import com.renneza.ishredder.ReportRow;
import com.renneza.ishredder.SearchListener;
import com.renneza.ishredder.Settings;
import com.renneza.ishredder.Storage;
import com.renneza.ishredder.TinyDB;
import com.renneza.ishredder.screen.SelectiveActivity;
import com.renneza.ishredder.shredder.ExplorerStorage;
import com.renneza.ishredder.shredder.Navigation;
import com.renneza.ishredder.shredder.search.adapter.ChildItem;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;
import com.renneza.ishredder.shredder.search.data.devices.Devices;
import com.renneza.ishredder.shredder.shred.adapters.SelectedData;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;
import com.renneza.ishredder.utility.CustomDialog;
import com.renneza.ishredder.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class FileManagerPage extends Fragment {
    /**
     * Set in onAttach. onCreate, every adapter and the dialogs rely on it, so the fragment must be
     * attached before any of them runs.
     */
    private Context context;

    private RecyclerView recycleView;
    /**
     * Replaced as a whole on each navigation, search and root load. Many members read it directly
     * once the roots have loaded.
     */
    public FileManagerAdapter adapter;
    /**
     * Maps a root's URI path to its ExplorerStorage. It is filled only for roots whose access has
     * been granted, and getGranted and canWrite look roots up here.
     */
    public HashMap<String, ExplorerStorage> explorerStorages = new HashMap<>();
    private LinearLayout empty, mTopBar;
    public Navigation navigation;
    public SortAdapter sortAdapter;
    private Animation animationIn, animationOut;
    private ImageLoader imageLoader;
    private TextView items_found;
    private ProgressBar mProgressBar;
    private HorizontalScrollView horizontalScrollView;
    /**
     * The root-level search task started last, kept so that a new query or resetSearch can cancel
     * it.
     */
    private Search currentSearch;
    /**
     * Lowercased current query. While it is non-empty, onBindViewHolder colors the matching part
     * of each name.
     */
    private String searchString = "";
    /**
     * Results of the last root-level search. They are shown again when Navigation returns to the
     * root while a root search is still active.
     */
    private ArrayList<DocumentFile> found = new ArrayList<>();
    /**
     * Running byte total of the selection, adjusted on background threads and passed to
     * startShredding along with the selection.
     */
    private long selectedFiles = 0;
    /**
     * Entries picked in action mode. Checkbox state in onBindViewHolder is derived from membership
     * in this list, so rebinding a row always reflects it.
     */
    private ArrayList<DocumentFile> selectedPaths = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = new ImageLoader(context);
        sortAdapter = new SortAdapter(context);
        // The two slide animations drive the adapter swap. Navigation assigns the new adapter
        // first and starts one of these on the list. The adapter is installed only when that
        // animation ends, together with an incoming slide, so the old content stays visible while
        // it leaves.
        animationOut = AnimationUtils.loadAnimation(context, R.anim.animation_left_out);
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Backward moves end here, and the list comes in with the right_in slide using the
                // adapter that itemChanged already built.
                recycleView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.animation_right_in));
                recycleView.setAdapter(adapter);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animationIn = AnimationUtils.loadAnimation(context, R.anim.animation_right_out);
        animationIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Forward moves end here, and the new list comes in with the left_in slide.
                recycleView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.animation_left_in));
                recycleView.setAdapter(adapter);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Positions 0 to 3 are the sort fields, with ids name 1, last modified 4, type 3 and size
        // 2. Position 4 is a spacer, 5 is the order heading, and 6 and 7 are the order rows, with
        // ids ascending 1 and descending 2. SortAdapter treats every position above 5 as the order
        // group, so this layout must keep that split.
        sortItems = new SortItem[]{SortItem.createRow(getString(R.string.name), 1), SortItem.createRow(getString(R.string.last_modified),
                4), SortItem.createRow(getString(R.string.type), 3), SortItem.createRow(getString(R.string.size), 2),
                SortItem.createSpacer(), SortItem.createSection(getString(R.string.order)),
                SortItem.createRow(getString(R.string.ascending), 1), SortItem.createRow(getString(R.string.descending), 2)};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_filemanager, container, false);

        empty = view.findViewById(R.id.empty);
        mTopBar = view.findViewById(R.id.mTopBar);
        mProgressBar = view.findViewById(R.id.mProgressBar);
        navigation = view.findViewById(R.id.explorer_position);
        items_found = view.findViewById(R.id.items_found);
        horizontalScrollView = view.findViewById(R.id.horizontalScrollView);

        recycleView = view.findViewById(R.id.recycleView);
        recycleView.setHasFixedSize(true);
        recycleView.setNestedScrollingEnabled(false);
        // With no item animator, the many full rebinds after selection changes redraw rows in
        // place instead of cross-fading them.
        recycleView.setItemAnimator(null);
        recycleView.setLayoutManager(new LinearLayoutManager(context));

        view.findViewById(R.id.explorer_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing null makes the change listener receive a null item, which it treats as
                // the root level.
                navigation.jumpToItem(null);
            }
        });

        // Runs on every breadcrumb change. It ends any action mode, settles the search UI, builds
        // a new adapter for the target level and starts the slide that later installs it.
        navigation.setChangeListener(new Navigation.ChangeListener() {
            @Override
            public void itemChanged(DocumentFile currentItem, boolean isBack, boolean isSearching) {
                // Moving to another level drops the current selection. Here restore is passed as
                // true, whereas onDestroyActionMode passes false.
                if (mActionMode)
                    onFileManagerListener.stopActionMode(true);
                // A plain navigation closes the search box, and failures such as a missing
                // listener are ignored. During a root search the box stays open; the results count
                // is hidden here and shown again only if the target is the root.
                if (!searchingRoot) {
                    try {
                        onFileManagerListener.dismissSearch();
                    } catch (Exception ignored) {
                    }
                } else {
                    items_found.setVisibility(View.GONE);
                    mTopBar.setVisibility(View.VISIBLE);
                }
                // A null item is the root level. It shows either the saved root-search results or
                // the storage roots, and outside a root search the sort action is hidden.
                if (currentItem == null) {
                    if (searchingRoot) {
                        items_found.setVisibility(View.VISIBLE);
                        mTopBar.setVisibility(View.GONE);
                        adapter = new FileManagerAdapter(found);
                    } else {
                        adapter = new FileManagerAdapter(rootStorages);
                        try {
                            onFileManagerListener.hideMenuId(R.id.action_sort, true);
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    // Inside a folder the children are listed and sorted fresh with the saved sort
                    // choice. The sort action is hidden only when the folder has nothing to show.
                    ArrayList<DocumentFile> files = sortContent(currentItem);
                    adapter = new FileManagerAdapter(files);
                    try {
                        onFileManagerListener.hideMenuId(R.id.action_sort, files.isEmpty());
                    } catch (Exception ignored) {
                    }
                }
                recycleView.startAnimation(isBack ? animationOut : animationIn);
                // Delayed by 100 ms so the breadcrumb bar has laid out its new item before
                // scrolling to its right end, which keeps the deepest level in view.
                horizontalScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100);
            }
        });

        // Posted so the storage scan starts after the view has been returned and attached, when
        // every view its callbacks touch exists.
        recycleView.post(new Runnable() {
            @Override
            public void run() {
                getStorage();
            }
        });

        return view;
    }

    /**
     * Host callbacks for menus, action mode, permission requests and shredding, supplied through
     * setOnFileManagerListener.
     */
    private OnFileManagerListener onFileManagerListener;

    public void setOnFileManagerListener(OnFileManagerListener onFileManagerListener) {
        this.onFileManagerListener = onFileManagerListener;
    }

    /**
     * Built in onCreate. SortAdapter reads it for item count, view types and binding.
     */
    private SortItem[] sortItems;

    /**
     * Backs the sort dialog list. It keeps the chosen field in first and the chosen order in
     * second, each as the id of a SortItem row.
     */
    public class SortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater mInflater;
        private int first;
        private int second;
        private boolean hasChanged = false;

        private SortAdapter(Context context) {
            TinyDB tinyDB = new TinyDB(context);
            // The choice is read as a two-digit int: the first digit is the field and the second
            // is the order. The default 31 gives first 3 (type) and second 1 (ascending), and a
            // stored 42 would give last modified, descending.
            this.first = Integer.valueOf(String.valueOf(tinyDB.getInt("ishredder_sort", 31)).substring(0, 1));
            this.second = Integer.valueOf(String.valueOf(tinyDB.getInt("ishredder_sort", 31)).substring(1, 2));

            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
            super.getItemViewType(position);
            return sortItems[position].getType().toInt();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            View view;
            // Type 0 gets the section layout, 2 gets the spacer layout and any other value gets
            // the row layout, following what getItemViewType reports for each SortItem.
            if (type == 0) {
                view = mInflater.inflate(R.layout.sort_section, viewGroup, false);
                return new SectionViewHolder(view);
            } else if (type == 2) {
                view = mInflater.inflate(R.layout.sort_spacer, viewGroup, false);
                return new SpaceViewHolder(view);
            } else {
                view = mInflater.inflate(R.layout.sort_row, viewGroup, false);
                return new RowViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            SortItem item = sortItems[position];
            switch (item.getType()) {
                case Section:
                    SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                    sectionViewHolder.title.setText(item.getTitle());
                    break;
                case Row:
                    final RowViewHolder rowViewHolder = (RowViewHolder) holder;
                    rowViewHolder.title.setText(item.getTitle());
                    // Positions above 5 are the order rows and the rest are field rows. Each group
                    // is compared against its own value, so each behaves as a single-choice set.
                    if (position > 5) {
                        rowViewHolder.checkBox.setChecked((second == item.getId()));
                    } else {
                        rowViewHolder.checkBox.setChecked((first == item.getId()));
                    }
                    rowViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Flags a pending change for hasChanged and stores the tapped id in
                            // its group. It then rebinds every row so only one box per group stays
                            // checked. The group is decided by the holder's position at tap time.
                            hasChanged = true;
                            if (holder.getAdapterPosition() > 5) {
                                second = item.getId();
                            } else {
                                first = item.getId();
                            }
                            notifyItemRangeChanged(0, getItemCount());
                        }
                    });
                    rowViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap on the whole row is forwarded to the checkbox so both paths
                            // share one handler.
                            rowViewHolder.checkBox.performClick();
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return sortItems.length;
        }

        private class RowViewHolder extends RecyclerView.ViewHolder {
            private TextView title;
            private CheckBox checkBox;

            private RowViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                checkBox = itemView.findViewById(R.id.mCheckBox);
            }
        }

        private class SpaceViewHolder extends RecyclerView.ViewHolder {
            private SpaceViewHolder(View itemView) {
                super(itemView);
            }
        }

        private class SectionViewHolder extends RecyclerView.ViewHolder {
            private TextView title;

            private SectionViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
            }
        }

        public String getFirst() {
            // Returns the field id as text, for example "4" when last modified is chosen.
            return String.valueOf(first);
        }

        public String getSecond() {
            return String.valueOf(second);
        }

        public boolean hasChanged() {
            // Read-and-clear: reports whether any box was tapped since the previous call, then
            // resets, so an immediate second call returns false.
            boolean temp = hasChanged;
            hasChanged = false;
            return temp;
        }
    }

    /**
     * Lists one set of DocumentFiles. objects is the full list it was built with, and filtered is
     * the subset shown after a name filter; both start as the same list.
     */
    public class FileManagerAdapter extends RecyclerView.Adapter<FileManagerAdapter.MyViewHolder> implements Filterable {
        private ArrayList<DocumentFile> objects, filtered;
        private SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
        /**
         * 13 dp converted to pixels. It pads folder icons as is and, scaled by 1.2 and rounded,
         * file thumbnails.
         */
        private int padding = Utility.dpToInt(context, 13);

        private FileManagerAdapter(ArrayList<DocumentFile> objects) {
            this.objects = objects;
            this.filtered = objects;
            // Every new adapter updates the empty view at once, so callers need no separate
            // emptiness check.
            emptyDir(objects.isEmpty());
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    // Matching is a case-insensitive substring test on each name, so "doc" matches
                    // "MyDocs.txt". An empty query brings back the original list itself.
                    String query = charSequence.toString().toLowerCase();

                    ArrayList<DocumentFile> filteredList;
                    if (query.isEmpty()) {
                        filteredList = objects;
                    } else {
                        filteredList = new ArrayList<>();

                        for (DocumentFile file : objects) {
                            if (file.getName().toLowerCase().contains(query)) {
                                filteredList.add(file);
                            }
                        }
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filteredList;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Swaps the shown list and rebinds all rows. objects keeps the full list, so
                    // each later query filters from all entries, not from the previous result.
                    filtered = (ArrayList<DocumentFile>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_filemanager, viewGroup, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final DocumentFile file = filtered.get(position);
            // At the root level each entry is a storage volume. The volume whose path equals the
            // external storage directory is labelled internal storage, and any other gets the SD
            // card label plus its list position. The subtitle shows the path instead of a date.
            if (isCurrentlyRoot()) {
                holder.title.setText(file.getUri().getPath().equals(Environment.getExternalStorageDirectory().getAbsolutePath()) ?
                        getString(R.string.internal_storage) : getString(R.string.sd_card) + " " + position);
                holder.last_modified.setText(file.getUri().getPath());
            } else {
                String name = file.getName();
                SpannableString spannable = new SpannableString(name);
                // Colors only the first match. For the name "Report.PDF" and search text "pdf",
                // the lowercase name has the match at index 7, so characters 7 up to 10 are
                // colored.
                if (!searchString.isEmpty() && name.toLowerCase().contains(searchString)) {
                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)),
                            name.toLowerCase().indexOf(searchString), name.toLowerCase().indexOf(searchString) + searchString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.title.setText(spannable);
                holder.last_modified.setText(format.format(new Date(file.lastModified())));
            }
            // Folders get a tint, and files get a transparent filter so that thumbnails keep their
            // own colors.
            holder.icon.setColorFilter(ContextCompat.getColor(context,
                    (file.isDirectory() ? R.color.tab_unselected : android.R.color.transparent)));
            // Names starting with a dot are drawn faded at 40 percent opacity.
            holder.icon.setAlpha(file.getName().startsWith(".") ? 0.4f : 1f);
            // The checkbox column, its enabled and clickable state and the right padding of both
            // texts all follow mActionMode. A full rebind after action mode toggles therefore
            // switches every row's look.
            holder.layout_checkbox.setVisibility(mActionMode ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(selectedPaths.contains(file));
            holder.checkBox.setEnabled(mActionMode ? true : false);
            holder.checkBox.setClickable(mActionMode ? true : false);
            holder.title.setPadding(0, 0, mActionMode ? 0 : Utility.dpToInt(context, 10), 0);
            holder.amount.setPadding(0, 0, mActionMode ? 0 : Utility.dpToInt(context, 10), 0);
            if (file.isDirectory()) {
                DocumentFile[] files = file.listFiles();
                // At the root a volume row shows available space over total space. Inside a folder
                // a subfolder row shows its number of direct children, or 0 when listing returns
                // null.
                holder.amount.setText(isCurrentlyRoot() ? Storage.humanReadableByteCount(Storage.getAvailableSize(file.getUri().getPath()), false) + "/" +
                        Storage.humanReadableByteCount(Storage.getTotalSize(file.getUri().getPath())) :
                        (files != null ? String.valueOf(files.length) : "0") + " " + getString(R.string.elements));
                holder.icon.setImageResource(isCurrentlyRoot() ? R.mipmap.freespace : R.mipmap.ic_directories);
                holder.icon.setPadding(padding, padding, padding, padding);
            } else {
                holder.icon.setImageResource(R.mipmap.ic_file);
                holder.amount.setText(Storage.humanReadableByteCount(file.length()));
                // The generic file icon is set first, and ImageLoader is then given the view to
                // show a preview in.
                imageLoader.DisplayImage(file, holder.icon, R.mipmap.ic_file, (int) Math.round(padding * 1.2));
            }

            // Shared by row and checkbox taps. In action mode it toggles the file in
            // selectedPaths, adjusts the byte total on a background thread and refreshes the count
            // text. Otherwise it opens the entry and passes whether the list is below the root, so
            // the folder access check runs only for root entries.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionMode) {
                        if (selectedPaths.contains(file)) {
                            selectedPaths.remove(file);
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    selectedFiles -= Storage.getFileSize(file);
                                }
                            });

                            holder.checkBox.setChecked(false);
                        } else {
                            selectedPaths.add(file);
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    selectedFiles += Storage.getFileSize(file);
                                }
                            });

                            holder.checkBox.setChecked(true);
                        }
                        onFileManagerListener.updateActionModeText(selectedPaths.size() + " " + getString(R.string.elements));
                    } else {
                        onItemClick(file, !isCurrentlyRoot());
                    }
                }
            };

            // Taps on the checkbox area around the box are forwarded only while the box is
            // clickable, which is only in action mode.
            holder.layout_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.checkBox.isClickable())
                        holder.checkBox.performClick();
                }
            });

            holder.checkBox.setOnClickListener(onClickListener);
            holder.itemView.setOnClickListener(onClickListener);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Outside action mode, a long press preselects the file and asks the host to
                    // start action mode, but only when canEdit allows it. Inside action mode it
                    // acts as a tap. Returning true consumes the press so no plain click follows.
                    if (!mActionMode && canEdit()) {
                        selectedPaths.add(file);
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                selectedFiles += Storage.getFileSize(file);
                            }
                        });

                        if (onFileManagerListener != null && mActionModeCallback != null)
                            onFileManagerListener.startActionMode(mActionModeCallback);

                        // Rebinds every row so that each picks up the checkbox column once action
                        // mode is on.
                        notifyDataSetChanged();
                    } else if (mActionMode) {
                        holder.itemView.performClick();
                    }
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return filtered.size();
        }

        /**
         * Selection needs a non-empty list. Outside a root search it also needs the list to be
         * below the root and the current root to be writable.
         */
        private boolean canEdit() {
            if (isSearchingRoot()) {
                return !filtered.isEmpty();
            } else {
                return !filtered.isEmpty() && !isCurrentlyRoot() && canWrite(navigation.getCurrentRoot());
            }
        }

        /**
         * Identity check: only an adapter built from the rootStorages list object itself counts as
         * root, and a different list holding the same entries does not.
         */
        private boolean isCurrentlyRoot() {
            return objects != null && rootStorages != null && objects == rootStorages;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView icon;
            private TextView title, amount, last_modified;
            private AppCompatCheckBox checkBox;
            private RelativeLayout layout_checkbox;

            private MyViewHolder(View view) {
                super(view);
                icon = view.findViewById(R.id.icon);
                title = view.findViewById(R.id.title);
                amount = view.findViewById(R.id.amount);
                checkBox = view.findViewById(R.id.checkbox);
                last_modified = view.findViewById(R.id.last_modified);
                layout_checkbox = view.findViewById(R.id.layout_checkbox);
            }
        }
    }

    /**
     * check means folder access is already settled; callers pass true below the root and after the
     * user chose view only. A root folder without write access raises a dialog. Its OK button asks
     * the host for storage permission, and its other button calls back in with check true to open
     * the folder read-only. Any entry that is not a folder goes to Storage.openFile.
     */
    private void onItemClick(final DocumentFile file, boolean check) {
        if (file.isDirectory() && !canWrite(file) && !check) {
            new CustomDialog(context).setTitle(R.string.access_restricted).setMessage(R.string.delete_storage_permission_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onFileManagerListener.askStoragePermission(file);
                        }
                    }).setNegativeButton(R.string.only_view, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    onItemClick(file, true);
                }
            }).show();
        } else {
            if (file.isDirectory() && (canWrite(file) || check)) {
                showNext(file);
            } else {
                Storage.openFile(context, file);
            }
        }
    }

    /**
     * Adds a breadcrumb for the folder, with a 5 dp value, whose own click handler jumps back to
     * that folder. Listing the folder is left to the Navigation change listener.
     */
    public void showNext(final DocumentFile item) {
        navigation.addItem(item, R.layout.adapter_filemanager_navigation,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigation.jumpToItem(item);
                    }
                },
                Utility.dpToInt(context, 5));
    }

    /**
     * Lists the direct children and orders them by the SortAdapter choice: field 1 is name, 2 is
     * size, 4 is last modified and anything else is type, while order 2 is descending. Null
     * children and entries whose lookups throw are skipped, and non-folders are kept only when
     * lastModified is positive. A null listing gives an empty list.
     */
    private ArrayList<DocumentFile> sortContent(DocumentFile file) {
        DocumentFile[] filesDir = file.listFiles();
        if (filesDir != null) {
            final ArrayList<DocumentFile> files = new ArrayList<>();
            final ArrayList<DocumentFile> folders = new ArrayList<>();
            if (filesDir.length != 0) {
                int first = this.sortAdapter.first;
                int second = this.sortAdapter.second;
                for (final DocumentFile child : filesDir) {
                    if (child != null)
                        try {
                            // an entry without a name throws here and is skipped
                            child.getName().startsWith(".");
                            if (child.isDirectory())
                                folders.add(child);
                            else if (child.lastModified() > 0)
                                files.add(child);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
                // By name, folders and files are merged and sorted together ignoring case, so
                // folders are not grouped first. Descending reverses the merged list.
                if (first == 1) {
                    folders.addAll(files);
                    try {
                        Collections.sort(folders, new Comparator<DocumentFile>() {
                            @Override
                            public int compare(DocumentFile o1, DocumentFile o2) {
                                return o1.getName().compareToIgnoreCase(o2.getName());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (second == 2)
                        Collections.reverse(folders);
                } else if (first == 2) {
                    // By size, folders are sorted by name and files by length, and the files are
                    // appended after the folders. Descending reverses the whole list, so the
                    // largest file comes first and the folders end up last in reverse name order.
                    try {
                        Collections.sort(folders, new Comparator<DocumentFile>() {
                            @Override
                            public int compare(DocumentFile o1, DocumentFile o2) {
                                return o1.getName().compareToIgnoreCase(o2.getName());
                            }
                        });
                        Collections.sort(files, new Comparator<DocumentFile>() {
                            @Override
                            public int compare(DocumentFile o1, DocumentFile o2) {
                                return Long.valueOf(o1.length()).compareTo(o2.length());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    folders.addAll(files);
                    if (second == 2)
                        Collections.reverse(folders);
                } else if (first == 4) {
                    // By last modified, everything is merged and sorted by timestamp with the
                    // oldest first, and descending reverses it.
                    folders.addAll(files);
                    try {
                        Collections.sort(folders, new Comparator<DocumentFile>() {
                            @Override
                            public int compare(DocumentFile o1, DocumentFile o2) {
                                return Long.valueOf(o1.lastModified()).compareTo(o2.lastModified());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (second == 2)
                        Collections.reverse(folders);
                } else {
                    // By type or any other field, folders and files are each sorted by name.
                    // Descending changes only the grouping, placing files before folders while
                    // each group stays in ascending name order.
                    try {
                        Collections.sort(folders, new Comparator<DocumentFile>() {
                            @Override
                            public int compare(DocumentFile o1, DocumentFile o2) {
                                return o1.getName().compareToIgnoreCase(o2.getName());
                            }
                        });
                        Collections.sort(files, new Comparator<DocumentFile>() {
                            @Override
                            public int compare(DocumentFile o1, DocumentFile o2) {
                                return o1.getName().compareToIgnoreCase(o2.getName());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (second == 2) {
                        folders.addAll(0, files);
                    } else {
                        folders.addAll(files);
                    }
                }
            }
            return folders;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Storage volumes found by Devices. isCurrentlyRoot compares adapters against this exact list
     * object, so the list is cleared and refilled in place rather than replaced.
     */
    private ArrayList<DocumentFile> rootStorages = new ArrayList<>();

    /**
     * Scans for storage volumes. The start callback hides the list and the search action while the
     * scan runs. The finish callback fills rootStorages, registers granted roots and shows the
     * root list.
     */
    private void getStorage() {
        Devices devices = new Devices(context);
        devices.setOnSearchListener(new SearchListener.OnSearchListener() {
            @Override
            public void onSearchStarted() {
                recycleView.setVisibility(View.GONE);
                mTopBar.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                emptyDir(false);
                rootStorages.clear();
                try {
                    onFileManagerListener.hideMenuId(R.id.action_search, true);
                } catch (NullPointerException ignored) {
                }
            }

            @Override
            public void onSearchFinished(ChildItem[] result, String selfPath) {
                for (ChildItem item : result) {
                    // Each result carries an ExplorerStorage as its first child. Every volume is
                    // listed, but only those with granted access go into explorerStorages under
                    // their URI path.
                    ExplorerStorage data = (ExplorerStorage) item.getChildData(0, 0);
                    rootStorages.add(data.original);
                    if (data.hasGranted()) {
                        explorerStorages.put(data.original.getUri().getPath(), data);
                    }
                }
                mTopBar.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                recycleView.setVisibility(View.VISIBLE);
                adapter = new FileManagerAdapter(rootStorages);
                recycleView.setAdapter(adapter);
                try {
                    onFileManagerListener.hideMenuId(R.id.action_search, false);
                } catch (NullPointerException ignored) {
                }
            }

            @Override
            public void onSearchStopped() {
            }
        });
        devices.start(true, true, true);
    }

    /**
     * A root with a registered entry answers through its granted document. Any other file answers
     * for itself, and null gives false.
     */
    private boolean canWrite(DocumentFile file) {
        DocumentFile granted = getGranted(file);
        if (granted != null) {
            return granted.canWrite();
        }
        return file != null && file.canWrite();
    }

    private DocumentFile getGranted(DocumentFile file) {
        // Only a file whose path exactly matches a registered root is swapped for its granted
        // document. Subfolders and null come back unchanged.
        return (file != null && explorerStorages.containsKey(file.getUri().getPath())) ?
                explorerStorages.get(file.getUri().getPath()).granted : file;
    }

    /**
     * Background search over the storage roots. Its results replace the list and the breadcrumbs
     * are cleared.
     */
    private class Search extends AsyncTask<String, DocumentFile, ArrayList<DocumentFile>> {

        /**
         * Depth-first walk that adds each matching entry before its descendants. isFirst keeps the
         * starting root out of the results even if its name matches. query must already be
         * lowercase, since only names are lowercased here. An entry with a null name is not
         * matched, but if it is a folder it is still walked.
         */
        private ArrayList<DocumentFile> searchRecursive(boolean isFirst, String query, DocumentFile folder) {
            ArrayList<DocumentFile> founded = new ArrayList<>();
            if (folder != null) {
                String name = folder.getName();
                if (name != null && name.toLowerCase().contains(query)) {
                    if (!isFirst) {
                        founded.add(folder);
                    }
                }
                if (folder.isDirectory()) {
                    DocumentFile[] fileList = folder.listFiles();
                    if (fileList != null) {
                        for (DocumentFile file : fileList) {
                            founded.addAll(searchRecursive(false, query, file));
                        }
                    }
                }
            }
            return founded;
        }

        @Override
        protected ArrayList<DocumentFile> doInBackground(String... query) {
            ArrayList<DocumentFile> files = new ArrayList<>();
            // Roots without write access are skipped, so their contents never appear in the
            // results.
            for (DocumentFile root : rootStorages) {
                if (canWrite(root)) {
                    files.addAll(searchRecursive(true, query[0], root));
                }
            }
            return files;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows an empty list and the progress bar. For the empty list the adapter constructor
            // fades the empty view in, so the view is faded out again straight away.
            adapter = new FileManagerAdapter(new ArrayList<DocumentFile>());
            recycleView.setAdapter(adapter);
            Anim.fadeOut(empty, 0);
            items_found.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTopBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(ArrayList<DocumentFile> files) {
            super.onPostExecute(files);
            // isRoot is true while searchingRoot is set, which search does before starting the
            // task. The results are then kept in found and their count is shown.
            if (FileManagerPage.this.isRoot()) {
                found = files;
                items_found.setText(String.format(Locale.getDefault(), getString(R.string.items_found), files.size()));
                items_found.setVisibility(View.VISIBLE);
            }
            // The results come from many folders, so the breadcrumb trail is emptied.
            navigation.clear();
            adapter = new FileManagerAdapter(files);
            recycleView.setAdapter(adapter);
            // For zero results the adapter constructor hides the list and fades in the empty view.
            // This fades the empty view out again, leaving the count text as the only feedback.
            Anim.fadeOut(empty, 0);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * When true, hides the list and fades in the empty view over 200 ms. Otherwise it shows the
     * list and hides the empty view at once.
     */
    private void emptyDir(boolean value) {
        recycleView.setVisibility(value ? View.GONE : View.VISIBLE);
        if (value) {
            Anim.fadeIn(empty, 200);
        } else {
            Anim.fadeOut(empty, 0);
        }
    }

    public void clearCache() {
        try {
            imageLoader.clearCache();
        } catch (Exception ignored) {
        }
    }

    /**
     * Always clears the highlight text. The rest runs only while a root search is active: it
     * restores the storage roots, drops the saved results and cancels a task that may still be
     * running.
     */
    public void resetSearch() {
        searchString = "";
        if (searchingRoot) {
            searchingRoot = false;
            found.clear();
            items_found.setVisibility(View.GONE);
            mTopBar.setVisibility(View.VISIBLE);
            adapter = new FileManagerAdapter(rootStorages);
            recycleView.setAdapter(adapter);
            mProgressBar.setVisibility(View.GONE);
            if (currentSearch != null) {
                currentSearch.cancel(true);
            }
        }
    }

    private boolean searchingRoot = false;

    public boolean isSearchingRoot() {
        return searchingRoot;
    }

    /**
     * Below the root level the query filters the current adapter in place. At the root, or while a
     * root search is active, it starts a new background search and cancels one that is still
     * running. Before the roots have loaded, adapter is null and isRoot throws a
     * NullPointerException, which is caught and printed.
     */
    public void search(String query) {
        try {
            searchString = query.toLowerCase();
            if (!isRoot()) {
                adapter.getFilter().filter(query.toLowerCase());
            } else {
                searchingRoot = true;
                if (currentSearch != null && currentSearch.getStatus() == AsyncTask.Status.RUNNING) {
                    currentSearch.cancel(true);
                }
                currentSearch = new Search();
                currentSearch.execute(query.toLowerCase());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public boolean isRoot() {
        // True on the storage-root list and throughout a root search, including after the results
        // have replaced the adapter.
        return adapter.isCurrentlyRoot() || isSearchingRoot();
    }

    /**
     * File erasure part
     */

    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The flag is set here, so rows rebound from now on show their checkboxes.
            mActionMode = true;
            mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
            mode.setSubtitle(selectedPaths.size() + " " + getString(R.string.elements));
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Handles two menu actions, and both return true. Any other item returns false.
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // All selected entries travel as one SelectedData of type file. With no
                    // default erase method, the user first picks one from a list of all methods,
                    // and only rows whose version is enabled respond. The summary dialog's confirm
                    // then starts shredding.
                    if (!selectedPaths.isEmpty()) {
                        System.out.println(Storage.humanReadableByteCount(selectedFiles));
                        EraseMethods.EraseMethod method = Settings.getDefaultMethod(context);
                        final ArrayList<SelectedData> selectedData =
                                new ArrayList<>(Collections.singletonList(
                                        new SelectedData(GroupItem.Type.file, selectedPaths.toArray())));
                        if (method == null) {
                            final ArrayList<EraseMethods.Version> currentEnabledVersions = InAppSettings.getCurrentVersion(context);
                            final MethodListAdapter mMethodListAdapter = new MethodListAdapter(context,
                                    EraseMethods.all);
                            new CustomDialog(context)
                                    .setTitleListView(R.string.method_missing_method)
                                    .setListViewDividerHeigth(0).setAdapter(mMethodListAdapter, null)
                                    .addOnItemClickListener(new CustomDialog.OnItemClickListener() {
                                        @Override
                                        public void onItemClicked(AlertDialog dialog, ListAdapter adapter, int clickedRow) {
                                            if (currentEnabledVersions.contains(mMethodListAdapter.getItem(clickedRow).mVersion)) {
                                                dialog.dismiss();
                                                SelectiveActivity.showSummary(context, mMethodListAdapter.getItem(clickedRow), selectedData,
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                // During a root search no single root applies, so
                                                                // the storage passed is null. Otherwise shredding
                                                                // starts only if the current root's granted document
                                                                // is writable, and that document is wrapped with the
                                                                // root in a new ExplorerStorage.
                                                                if (isSearchingRoot()) {
                                                                    onFileManagerListener.startShredding(null,
                                                                            mMethodListAdapter.getItem(clickedRow), selectedData, selectedFiles);
                                                                } else {
                                                                    DocumentFile granted = getGranted(navigation.getCurrentRoot());
                                                                    if (granted != null && granted.canWrite()) {
                                                                        onFileManagerListener.startShredding(new ExplorerStorage(navigation.getCurrentRoot(),
                                                                                granted), mMethodListAdapter.getItem(clickedRow), selectedData, selectedFiles);
                                                                    }
                                                                }
                                                            }
                                                        });
                                            }
                                        }
                                    }).setDismissableOnButtonClick(false).show();
                        } else {
                            // Same confirm logic as the picked-method path, using the default
                            // method instead.
                            SelectiveActivity.showSummary(context, method, selectedData, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (isSearchingRoot()) {
                                        onFileManagerListener.startShredding(null, method, selectedData, selectedFiles);
                                    } else {
                                        DocumentFile granted = getGranted(navigation.getCurrentRoot());
                                        if (granted != null && granted.canWrite()) {
                                            onFileManagerListener.startShredding(new ExplorerStorage(navigation.getCurrentRoot(),
                                                    granted), method, selectedData, selectedFiles);
                                        }
                                    }
                                }
                            });
                        }
                    }
                    return true;
                case R.id.action_select_all:
                    // Toggle: when the selection already holds as many entries as are shown, it is
                    // emptied; otherwise it is replaced by every shown entry. With 5 shown and 5
                    // selected a tap clears all, while with 3 of 5 selected it selects all 5. In
                    // both cases the byte total restarts from zero.
                    if (selectedPaths.size() >= adapter.getItemCount()) {
                        selectedFiles = 0;
                        selectedPaths.clear();
                    } else {
                        selectedFiles = 0;
                        selectedPaths.clear();
                        selectedPaths.addAll(adapter.filtered);
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    selectedFiles += Storage.getFileSize(adapter.filtered.get(0).getParentFile());
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    mode.setSubtitle(selectedPaths.size() + " " + getString(R.string.elements));
                    // Rebinds every row so all checkboxes match the new selection.
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs whenever the mode closes. It clears the flag, byte total and selection, tells
            // the host with restore false, and rebinds so the checkboxes disappear.
            mActionMode = false;
            selectedFiles = 0;
            onFileManagerListener.stopActionMode(false);
            selectedPaths.clear();
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Implemented by the host. startShredding receives the storage (null during a root search),
     * the chosen method, the selection and its byte total.
     */
    public interface OnFileManagerListener {
        void startShredding(ExplorerStorage storage, EraseMethods.EraseMethod method, ArrayList<SelectedData> data, long size);

        void startActionMode(ActionMode.Callback mActionModeCallback);

        void updateActionModeText(String selected);

        void stopActionMode(boolean restore);

        void hideMenuId(int id, boolean hide);

        void askStoragePermission(DocumentFile file);

        void dismissSearch();
    }

    /**
     * True from onCreateActionMode until onDestroyActionMode. Row binding, taps, long presses and
     * navigation all branch on it.
     */
    private boolean mActionMode = false;

    /**
     * One line of the sort dialog: a row with a title and id, a section heading with a title, or a
     * spacer with neither. Its type picks the view it is shown with.
     */
    private static class SortItem {
        private ReportRow.Type type;
        private String title;
        private int id;

        /**
         * id is the value SortAdapter stores in first or second when this row is chosen.
         */
        private static SortItem createRow(String title, int id) {
            SortItem item = new SortItem();
            item.type = ReportRow.Type.Row;
            item.title = title;
            item.id = id;
            return item;
        }

        private static SortItem createSection(String title) {
            SortItem item = new SortItem();
            item.type = ReportRow.Type.Section;
            item.title = title;
            return item;
        }

        private static SortItem createSpacer() {
            SortItem item = new SortItem();
            item.type = ReportRow.Type.Spacer;
            return item;
        }

        public ReportRow.Type getType() {
            return type;
        }

        public boolean isSection() {
            return type == ReportRow.Type.Section;
        }

        public boolean isSpacer() {
            return type == ReportRow.Type.Spacer;
        }

        public boolean isRow() {
            return type == ReportRow.Type.Row;
        }

        public String getTitle() {
            return title;
        }

        public int getId() {
            return id;
        }
    }
}
