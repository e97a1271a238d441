/*
 * Drives a folder browser: a breadcrumb bar of path entries, sort order and sort key controls
 * stored in shared preferences, and a RecyclerView whose adapter is rebuilt from the last path
 * entry on every refresh. pathItems and the child views of itemsContainer are kept at the same
 * depth, and truncatePath cuts both back together. Multi-select exists only while selection is
 * non-null: showSelectAll creates a controller whose first page holds the chosen items, select and
 * deselect edit that page, and hideSelectAll drops it. Every refresh calls hideSelectAll, so
 * navigating or re-sorting always leaves multi-select, and selection changes are reported to the
 * erasing activity through updateSelection.
 */
package app.fileselector;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.o_2;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;
import com.renneza.recyclerviewfastscroll.FastScroller;

import java.util.ArrayList;

import app.common.DelegateWrapper;
import app.selection.ExplorerFragment;
import app.support.StorageVolume2;
import support.ScrollerUtils;
import util.PermissionUtil;
import search.Page;
import search.PageSet;
import search.SearchController;
import util.EnumHelper;

public final class FileSelector {
	public final Context context;
	public final LayoutInflater inflater;
	public final DelegateWrapper prefs;
	/**
	 * The navigation stack of opened folders. When it is empty, refresh builds the adapter with a
	 * null folder and hides the sort controls.
	 */
	public final ArrayList<FileListing> pathItems = new ArrayList<>();
	/**
	 * showProgress acts only while this is false and then sets it to true.
	 */
	public boolean progressShown = false;
	public FileSelectorAdapter adapter;
	/**
	 * Non-null only during multi-select; page 0 of its page set holds the selected items.
	 */
	public SearchController selection;
	public final ExplorerFragment host;
	public final View root;
	public RecyclerView recyclerView;
	public StorageVolume2[] locations;
	public FastScroller scroller;
	public LinearLayout itemsContainer;
	public LinearLayout selectAllButton;

	public FileSelector(final Context context, final View root, final ExplorerFragment host) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		DelegateWrapper settings = new DelegateWrapper(context, null);
		final SharedPreferences sharedPreferences = (SharedPreferences) settings.target;
		prefs = settings;
		this.root = root;
		this.host = host;
		// Any Throwable from this lookup ends the constructor early, so the view fields stay null
		// and no listeners or adapter are set up.
		try {
			root.findViewById(R.id.fileSelector);
		} catch (Throwable t) {
			return;
		}
		// The home button truncates to depth 0, the root list.
		root.findViewById(R.id.fileSelectorHome).setOnClickListener(view -> truncatePath(0));
		itemsContainer = root.findViewById(R.id.fileSelectorItems);
		HorizontalScrollView scrollView = root.findViewById(R.id.fileSelectorScrollView);
		// Each layout change scrolls the breadcrumb bar fully right so the newest entry stays in
		// view. The scroll is posted so it runs after the current layout pass.
		scrollView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> scrollView.post(
				() -> scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT)));
		selectAllButton = root.findViewById(R.id.selectAll);
		selectAllButton.setVisibility(View.GONE);
		// Tapping the bar leaves multi-select.
		selectAllButton.setOnClickListener(view -> hideSelectAll());
		final ImageView sliderOrder = root.findViewById(R.id.sliderOrder);
		// Order 0 is drawn at 90 degrees and order 1 at 270.
		sliderOrder.setRotation(sharedPreferences.getInt("files_explorer_order", 0) == 0 ? 90 : 270);
		// The click flips the stored order between 0 and 1, turns the arrow to match and rebuilds
		// the list.
		sliderOrder.setOnClickListener(view -> {
			int order = sharedPreferences.getInt("files_explorer_order", 0);
			if (order == 0)
				order = 1;
			else
				order = 0;
			sharedPreferences.edit().putInt("files_explorer_order", order).apply();
			sliderOrder.setRotation(order == 0 ? 90 : 270);
			refresh();
		});
		LinearLayout sliderSort = root.findViewById(R.id.sliderSort);
		TextView sliderSortName = root.findViewById(R.id.sliderSortName);
		ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.AppTheme_PopupMenu_Dark);
		final PopupMenu popup = new PopupMenu(wrapper, sliderSort);
		popup.getMenuInflater().inflate(R.menu.menu_sort_explorer, popup.getMenu());
		// The stored value is an index into EnumHelper.values(4), not a sort code. The menu
		// handler below writes 0 to 3, so the table needs at least four entries.
		int index = sharedPreferences.getInt("files_explorer_sort", 3);
		// 2 = date, 3 = size, 4 = type, anything else sorts by name
		int selected = EnumHelper.values(4)[index];
		// Each label also needs its menu item to exist; when it is missing, or for any other
		// value, the name label is shown.
		if (selected == 2 && popup.getMenu().findItem(R.id.action_date) != null)
			sliderSortName.setText(context.getString(R.string.sort_date));
		else if (selected == 3 && popup.getMenu().findItem(R.id.action_size) != null)
			sliderSortName.setText(context.getString(R.string.sort_size));
		else if (selected == 4 && popup.getMenu().findItem(R.id.action_type) != null)
			sliderSortName.setText(context.getString(R.string.sort_type));
		else
			sliderSortName.setText(context.getString(R.string.sort_name));
		// Menu ids map to 0 to 3. An unknown id keeps sort at 0 but still stores it and refreshes.
		popup.setOnMenuItemClickListener(item -> {
			int sort = 0;
			switch (item.getItemId()) {
				case R.id.action_name:
					sliderSortName.setText(context.getString(R.string.sort_name));
					sort = 0;
					break;
				case R.id.action_date:
					sliderSortName.setText(context.getString(R.string.sort_date));
					sort = 1;
					break;
				case R.id.action_size:
					sliderSortName.setText(context.getString(R.string.sort_size));
					sort = 2;
					break;
				case R.id.action_type:
					sliderSortName.setText(context.getString(R.string.sort_type));
					sort = 3;
					break;
			}
			sharedPreferences.edit().putInt("files_explorer_sort", sort).apply();
			refresh();
			return true;
		});
		sliderSort.setOnClickListener(view -> popup.show());
		// Storage volumes are listed once, when the selector is built.
		locations = StorageVolume2.listVolumes(context);
		root.findViewById(R.id.fileSelectorEmpty).setVisibility(View.GONE);
		// The progress bar stays in the layout but fully transparent, so showProgress can fade it
		// in.
		root.findViewById(R.id.fileSelectorProgressBar).setAlpha(0);
		scroller = root.findViewById(R.id.fileSelectorFastScroller);
		recyclerView = root.findViewById(R.id.fileSelectorRecyclerView);
		recyclerView.setItemAnimator(null);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		// Builds the first adapter; pathItems is still empty here, so it shows the root list.
		refresh();
	}

	/**
	 * The last child gets full opacity and all others 0.6. An empty container is left untouched.
	 */
	public static void highlightLast(final LinearLayout container) {
		for (int i = 0; i < container.getChildCount(); i++)
			container.getChildAt(i).setAlpha(i == container.getChildCount() - 1 ? 1 : 0.6f);
	}

	/**
	 * Does nothing outside multi-select. The item is added to page 0 at most once, then marked
	 * selected in the page set; the activity is told only when selectItem returns true.
	 */
	public final void select(final Object item) {
		final SearchController controller = selection;
		if (controller != null) {
			Page selectable = (Page) controller.pageSet.pages.get(0);
			boolean isNew = !selectable.data.contains(item);
			if (isNew) // avoid adding twice
				selectable.data.add(item);
			if (selection.pageSet.selectItem(0, item)) {
				try {
					((ActivityErasing) host.requireActivity()).updateSelection();
				} catch (NullPointerException ignored) {
				}
			}
		}
	}

	public final ArrayList<?> getSelectedItems() {
		// Returns the page's own data list, so changes to it change the selection. Outside
		// multi-select it returns a new empty list each time.
		return selection != null ? (ArrayList<?>) ((Page) selection.pageSet.pages.get(0)).data : new ArrayList<>();
	}

	/**
	 * Does nothing when size is not below the current depth. Example: with 3 entries,
	 * truncatePath(1) removes crumb views 2 and 1, cancels the adapter's tasks, keeps only entry 0
	 * and refreshes into that folder. Views are removed by index, so itemsContainer must hold only
	 * crumb views.
	 */
	public final void truncatePath(final int size) {
		if (pathItems.size() != size)
			if (pathItems.size() > size) { // Remove previously selected items of the tree
				for (int j = itemsContainer.getChildCount() - 1; j >= size; j--)
					itemsContainer.removeViewAt(j);
				highlightLast(itemsContainer);
				if (adapter != null)
					adapter.cancelTasks();
				pathItems.subList(size, pathItems.size()).clear();
				refresh();
			}
	}

	public final void addPathItem(final String name) {
		// The crumb stores one more than the current number of entries; tapping it truncates to
		// that number, which removes only entries beyond it.
		final int position = pathItems.size() + 1;
		View layout = inflater.inflate(R.layout.fragment_file_selector_item, null, false);
		TextView item = layout.findViewById(R.id.title);
		item.setText(">  " + name);
		item.setOnClickListener(view -> truncatePath(position));
		itemsContainer.addView(layout);
		highlightLast(itemsContainer);
	}

	/**
	 * Runs once: fades the progress bar in and the list out over 100 ms, and collapses the host's
	 * search when asked.
	 */
	public final void showProgress(final boolean isHostNotified) {
		if (!progressShown) {
			progressShown = true;
			root.findViewById(R.id.fileSelectorProgressBar).animate().alpha(1).setDuration(100);
			recyclerView.animate().alpha(0).setDuration(100);
			if (isHostNotified)
				host.collapseSearch();
		}
	}

	/**
	 * Needs a built adapter. The empty text shows only for zero rows, with different wording when
	 * a filter is active. The hidden-files note is added only when hidden folders are turned off
	 * and no filter is set; that preference defaults to true.
	 */
	public final void updateEmptyView() {
		TextView emptyView = root.findViewById(R.id.fileSelectorEmpty);
		emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
		emptyView.setText(context.getString(adapter.filterText.isEmpty() ? R.string.filemanager_empty_folder : R.string.no_search_results));
		if (!PermissionUtil.getPreferences(context).getBoolean("display_hidden_folders", true) && adapter.filterText.isEmpty())
			emptyView.setText(emptyView.getText().toString() + "\n\n" + context.getString(R.string.note_hidden_files_active));
	}

	/**
	 * The item is deselected in the page set before it leaves page 0. The activity is told only if
	 * the item was in the list.
	 */
	public final void deselect(final Object item) {
		final SearchController controller = selection;
		if (controller != null) {
			Page selectable = (Page) controller.pageSet.pages.get(0);
			selection.pageSet.deselectItem(0, item);
			boolean removed = selectable.data.remove(item);
			if (removed) {
				try {
					((ActivityErasing) host.requireActivity()).updateSelection();
				} catch (NullPointerException ignored) {
				}
			}
		}
	}

	/**
	 * Starts multi-select with a secondary page set holding one page, titled as the selected
	 * files, with an empty list. Both sizes are reset and caching is turned off before the bar is
	 * shown.
	 */
	public final void showSelectAll() {
		PageSet pageSet;
		selection = new SearchController(context, R.drawable.vector_file, "selectedFiles",
				context.getString(R.string.item_selected_files), context.getString(R.string.item_selected_files_desc),
				pageSet = PageSet.ofSecondary(), new o_2(6, (byte) 0));
		final PathList pathList = new PathList();
		pathList.add(new Page(context.getString(R.string.item_selected_files), new ArrayList<>()));
		pageSet.cachedSize = -1L;
		pageSet.selectedSize = 0L;
		pageSet.pages = pathList;
		selection.pageSet.useCache = false;
		selectAllButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing when not in multi-select. selection is cleared before notifyDataSetChanged, so
	 * rows are rebound without a selection; the bar is hidden and its tag cleared.
	 */
	public final void hideSelectAll() {
		if (selection != null) {
			selection = null;
			if (adapter != null)
				adapter.notifyDataSetChanged();
			try {
				((ActivityErasing) host.requireActivity()).updateSelection();
			} catch (NullPointerException ignored) {
			}
			selectAllButton.setVisibility(View.GONE);
			selectAllButton.setTag(null);
		}
	}

	/**
	 * Each refresh replaces the adapter, so an older adapter instance no longer backs the list.
	 */
	public final void refresh() {
		hideSelectAll();
		host.collapseSearch();
		final boolean force = !pathItems.isEmpty();
		// The activity is told whether a folder is open only when the host sits in an
		// ActivityErasing.
		if (host.getActivity() instanceof ActivityErasing)
			((ActivityErasing) host.getActivity()).setInsideFolder(force);
		root.findViewById(R.id.sliderSortArea).setVisibility(pathItems.isEmpty() ? View.GONE : View.VISIBLE);
		// The new adapter lists the deepest path entry, or the root when pathItems is empty.
		adapter = new FileSelectorAdapter(context, pathItems.isEmpty() ? null : pathItems.get(pathItems.size() - 1), this);
		recyclerView.setAdapter(adapter);
		ScrollerUtils.attach(recyclerView, scroller);
		updateEmptyView();
	}
}
