/*
 * Builds and shows the list of categories the user picks from before erasing. On the first view
 * creation it assembles five groups of SearchControllers and stores them in the
 * ApplicationViewModel, so later views reuse the same controllers and their selections. The groups
 * are wrapped in a MultiAdapter, and unless the "skip_search" preference is true every controller
 * starts its search at once. refreshSelection redraws the groups and stopSearch flags active or
 * finished searches as cancelled. onCreate must set viewModel before onCreateView reads it.
 */
package app.selection;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.SelectionHost;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.o_2;
import com.projectstar.ishredder.android.standard.R;

import app.category.ItemState;
import app.cleaner.files.ApkItem;
import app.cleaner.files.FileCategory;
import app.cleaner.files.TemporaryItem;
import app.cleaner.files.TrashItem;
import app.contacts.ThumbnailCache;
import search.PageSet;
import search.SearchController;
import app.storage.StorageCategory;
import androidx.lifecycle.ViewModelProvider;
import app.brivotra.ui.MultiAdapter;
import util.PermissionUtil;
import app.viewmodel.ApplicationViewModel;

import java.util.ArrayList;

public class ErasingSelectionFragment extends BaseErasingFragment {
    /**
     * Assigned in onCreate and dereferenced without a null check in onCreateView.
     */
    public ApplicationViewModel viewModel;

    /** Redraws the categories with their current selection. */
    public final void refreshSelection() {
        // groupAdapter stays null until onCreateView builds it, so calls made earlier do nothing.
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
    }

    /** Marks every running or finished search as cancelled. */
    public final void stopSearch() {
        ApplicationViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            ItemState[] entries = viewModel.entries;
            if (entries != null) {
                int length = entries.length;
                for (int i = 0; i < length; i++) {
                    for (SearchController item : entries[i].controllers) {
                        PageSet pageSet = item.pageSet;
                        // Only controllers that are searching or already hold results are flagged;
                        // both the controller's stopped flag and its PageSet's cancelled flag are
                        // set, and idle empty controllers are left unchanged.
                        if (item.searching || pageSet.hasResults()) {
                            item.stopped = true;
                            pageSet.cancelled = true;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment and created through the application-wide
        // AndroidViewModel factory.
        this.viewModel = (ApplicationViewModel) new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())).get(ApplicationViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.screen_erasing_selection, container, false);
        ApplicationViewModel viewModel = this.viewModel;
        Context context = getHostContext();
        // Groups are built once per view model; when the view is recreated the existing entries
        // and their search state are reused.
        if (viewModel.entries == null) {
            StorageCategory mainGroup = new StorageCategory(context, 2);
            mainGroup.controllers = StorageCategory.buildEntries(2, context, mainGroup.getTitle());
            ItemState fileGroup = new StorageCategory(context, 1);
            ArrayList<SearchController> fileItems = new ArrayList<>();
            // Each controller gets its own new PageSet, so selections never share state between
            // items.
            fileItems.add(new ApkItem(context, PageSet.ofSecondary(), new o_2(0, 6)));
            fileItems.add(new FileCategory(context, PageSet.ofSecondary(), new o_2(0, 6), 1));
            fileItems.add(new FileCategory(context, PageSet.ofSecondary(), new o_2(0, 6), 2));
            fileItems.add(new TemporaryItem(context, PageSet.ofSecondary(), new o_2(0, 6)));
            int sdk = Build.VERSION.SDK_INT;
            // This item is added only below API 29.
            if (sdk < 29) {
                fileItems.add(new FileCategory(context, PageSet.ofSecondary(),
                        new o_2(sdk >= 29
                        ? new String[]{"android.permission.ANDROID_OBB", "android.permission.ANDROID_DATA"}
                        : new String[0]), 0));
            }
            // An extra category is added on devices of one manufacturer; the name comparison
            // ignores case.
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                fileItems.add(new FileCategory(context, PageSet.ofSecondary(), new o_2(0, 6), 3));
            }
            fileItems.add(new TrashItem(context, PageSet.ofSecondary(), new o_2(0, 6)));
            fileGroup.controllers = fileItems.toArray(new SearchController[0]);
            ItemState contactsGroup = new StorageCategory(context, 4);
            ArrayList<SearchController> contactsItems = new ArrayList<>();
            // The first item of this group is not clickable and shows no size summary, so the row
            // adapter hides its lookup icon, touch feedback and summary.
            SearchController firstItem = new FileCategory(context, PageSet.ofPrimary(), new o_2(0, 6), 7);
            firstItem.clickable = false;
            firstItem.showSummary = false;
            contactsItems.add(firstItem);
            // This item's config lists the read and write contacts permissions.
            contactsItems.add(new FileCategory(context, PageSet.ofPrimary(),
                    new o_2(new String[]{"android.permission.READ_CONTACTS",
                    "android.permission.WRITE_CONTACTS"}), 8));
            contactsItems.add(new FileCategory(context, PageSet.ofSecondary(), new o_2(0, 6), 10));
            contactsItems.add(new FileCategory(context, PageSet.ofSecondary(), new o_2(0, 6), 9));
            contactsGroup.controllers = contactsItems.toArray(new SearchController[0]);
            ItemState cacheGroup = new StorageCategory(context, 3);
            cacheGroup.controllers = new SearchController[]{new ThumbnailCache(context, PageSet.ofSecondary(), new o_2(6, (byte) 0)),
                    new FileCategory(context, PageSet.ofPrimary(), new o_2(0, 6), 5),
                    new FileCategory(context, PageSet.ofPrimary(), new o_2(0, 6), 6),
                    new FileCategory(context, PageSet.ofPrimary(), new o_2(0, 6), 4)};
            StorageCategory otherGroup = new StorageCategory(context, 0);
            otherGroup.controllers = StorageCategory.buildEntries(3, context, otherGroup.getTitle());
            // The array order is the order the groups appear on screen.
            viewModel.entries = new ItemState[]{mainGroup, fileGroup, contactsGroup, cacheGroup, otherGroup};
        }
        ItemState[] entries = viewModel.entries;
        this.groupAdapter = new MultiAdapter(getHostContext(), new SelectionHost(7, this), entries);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        // Without an item animator, the full redraws from notifyDataSetChanged happen without
        // change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        recyclerView.setAdapter(this.groupAdapter);
        Context settingsContext = getHostContext();
        // The preference defaults to false, so searches start automatically unless the user has
        // set skip_search; the groups are read back from the adapter's extra.
        if (!PermissionUtil.getPreferences(settingsContext).getBoolean("skip_search", false)) {
            for (ItemState group : (ItemState[]) this.groupAdapter.extra) {
                for (SearchController searchController : group.controllers) {
                    searchController.startSearch();
                }
            }
        }
        return root;
    }

}
