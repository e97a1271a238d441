package sorting;

import java.util.Comparator;

import app.language.LanguageOption;

/**
 * Orders list entries. Mode 4 (the language dialog): each language by the name it has in its own
 * locale, ignoring case, the same text the dialog shows.
 */
public final class ItemComparator implements Comparator {
    public final int mode;

    public ItemComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (mode) {
            case 4:
            default: {
                LanguageOption left = (LanguageOption) first;
                LanguageOption right = (LanguageOption) second;
                return left.locale.getDisplayName(left.locale).compareToIgnoreCase(right.locale.getDisplayName(right.locale));
            }
        }
    }
}
