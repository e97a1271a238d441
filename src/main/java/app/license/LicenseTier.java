package app.license;

/**
 * The licence tier the app runs with. rank orders the tiers for gates (a category or erase method
 * needs rank >= its required rank or edition level); level is the erase strength the tier allows
 * when a standard is recommended (0 standard, 1 pro, 2 military and government).
 */
public enum LicenseTier {
    FREE(0, 0), PRO(1, 1), MIL(2, 2), GOV(3, 2);

    public final int rank;
    public final int level;

    LicenseTier(int rank, int level) {
        this.rank = rank;
        this.level = level;
    }
}
