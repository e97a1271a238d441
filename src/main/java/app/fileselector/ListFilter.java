/*
 * Filters list content for two adapters, chosen by kind. Kind 0 narrows the file selector's
 * FileListing by typed text, and any other value builds the visible license list of a
 * LicenseAdapter. performFiltering computes the results and publishResults applies them to the
 * owner.
 */
package app.fileselector;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.license3.License;
import app.brivotra.ui.LicenseAdapter;
import app.brivotra.ui.LicenseFilter;
import app.brivotra.ui.SortComparator;
import recycler.ItemAdapter;

public final class ListFilter extends Filter {
    public final int kind;
    public final ItemAdapter owner;

    public ListFilter(ItemAdapter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        Filter.FilterResults filterResults;
        switch (this.kind) {
            case 0:
                // The query is lowercased before the comparison and stored in filterText, so "PDF"
                // and "pdf" count as the same query.
                String lowerCase = charSequence.toString().toLowerCase();
                FileSelectorAdapter adapter = (FileSelectorAdapter) this.owner;
                // Text equal to the current filter returns null, and publishResults does nothing
                // for null, so repeating the same query causes no refresh.
                if (adapter.filterText.equalsIgnoreCase(lowerCase)) {
                    return null;
                }
                adapter.filterText = charSequence.toString().toLowerCase();
                filterResults = new Filter.FilterResults();
                FileListing listing = adapter.dataSource;
                if (listing != null) {
                    // For kind 0, publishResults ignores values and only notifies the adapter and
                    // updates the empty view.
                    filterResults.values = listing.filter(adapter.filterText);
                    break;
                }
                break;
            default:
                ArrayList<License> arrayList = new ArrayList<>();
                ArrayList<License> arrayList2 = new ArrayList<>();
                LicenseAdapter adapter2 = (LicenseAdapter) this.owner;
                Iterator<License> it = adapter2.allLicenses.iterator();
                while (it.hasNext()) {
                    License next = it.next();
                    if (next.isActive()) {
                        boolean hasExpireDate = next.hasExpireDate();
                        boolean expired = false;
                        // Only dated, non-permanent licenses can expire. A negative day count,
                        // such as -3 for three days past, or an exception while counting marks the
                        // license expired.
                        if (hasExpireDate && !next.isPermanent()) {
                            try {
                                if (next.daysUntilExpiration() < 0) {
                                    expired = true;
                                }
                            } catch (Exception unused) {
                                expired = true;
                            }
                        }
                        // Expired licenses stay only when the EXPIRED filter is active, and
                        // inactive licenses never appear.
                        if (!expired || adapter2.activeFilters.contains(LicenseFilter.EXPIRED)) {
                            if (next.hasExpireDate()) {
                                arrayList.add(next);
                            } else {
                                arrayList2.add(next);
                            }
                        }
                    }
                }
                Collections.sort(arrayList, new SortComparator(0));
                Collections.sort(arrayList2, new SortComparator(1));
                // Dated licenses come first, and each group is sorted by its own comparator mode.
                arrayList.addAll(arrayList2);
                filterResults = new Filter.FilterResults();
                filterResults.values = arrayList;
                break;
        }
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        switch (this.kind) {
            case 0:
                FileSelectorAdapter adapter = (FileSelectorAdapter) this.owner;
                if (filterResults != null) {
                    adapter.notifyDataSetChanged();
                    adapter.selection.updateEmptyView();
                    return;
                }
                return;
            default:
                LicenseAdapter adapter2 = (LicenseAdapter) this.owner;
                // This branch always gets a results object from performFiltering, so values holds
                // the sorted list.
                adapter2.visibleLicenses = (ArrayList) filterResults.values;
                adapter2.notifyDataSetChanged();
                return;
        }
    }
}
