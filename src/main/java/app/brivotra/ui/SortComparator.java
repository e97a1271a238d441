/*
 * Comparator with behavior chosen by mode. Modes 0 and 1 order License objects by remaining days,
 * and any other mode orders byte arrays by length and then byte by byte. The casts depend on the
 * mode, so a comparator built for one kind throws ClassCastException when given the other.
 */
package app.brivotra.ui;

import java.util.Comparator;

import app.license3.License;

public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.mode) {
            case 0: {
                // Descending by remaining days; permanent licenses come first.
                License license = (License) o1;
                License other = (License) o2;
                // Permanent licenses count as Integer.MAX_VALUE days, above any finite count.
                // Long.compare takes other first, which gives descending order: 30 days against 5
                // days yields a negative result, so the 30-day license comes first.
                long daysUntilExpiration = license.isPermanent() ? 2147483647L : license.daysUntilExpiration();
                if (!other.isPermanent()) {
                    return Long.compare(other.daysUntilExpiration(), daysUntilExpiration);
                }
                // When both are permanent, both sides are MAX_VALUE and the result is 0.
                return Long.compare(2147483647L, daysUntilExpiration);
            }
            case 1: {
                License license = (License) o1;
                License other = (License) o2;
                // Same ordering as mode 0.
                long daysUntilExpiration = license.isPermanent() ? 2147483647L : license.daysUntilExpiration();
                if (!other.isPermanent()) {
                    return Long.compare(other.daysUntilExpiration(), daysUntilExpiration);
                }
                return Long.compare(2147483647L, daysUntilExpiration);
            }
            default:
                // Shorter arrays first, then signed byte-wise order.
                byte[] first = (byte[]) o1;
                byte[] second = (byte[]) o2;
                if (first.length != second.length) {
                    // Array lengths are non-negative, so the subtraction cannot overflow. For
                    // example, 2 bytes against 5 bytes gives -3, and the shorter array sorts
                    // first.
                    return first.length - second.length;
                }
                for (int i = 0; i < first.length; i++) {
                    byte left = first[i];
                    byte right = second[i];
                    if (left != right) {
                        // Bytes compare as signed values, so 0x80 is -128 and sorts before 0x01.
                        // The difference stays within ±255.
                        return left - right;
                    }
                }
                return 0;
        }
    }
}
