package app.handlers;

import app.fileselector.LicenseGroup;

import java.util.Comparator;

/**
 * Orders the licence list. Mode 3: groups by their product's title, ignoring case; any other mode:
 * the group with more licences first.
 */
public final class ItemComparator implements Comparator<LicenseGroup> {
    public final int mode;

    public ItemComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(LicenseGroup first, LicenseGroup second) {
        if (mode == 3) return title(first).compareToIgnoreCase(title(second));
        return Integer.compare(second.size(), first.size());
    }

    private static String title(LicenseGroup group) {
        if (group.isEmpty() || group.get(0).getProduct() == null || group.get(0).getProduct().getTitle() == null) return "";
        return group.get(0).getProduct().getTitle();
    }
}
