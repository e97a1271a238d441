/*
 * Filter kinds a LicenseAdapter can keep in activeFilters; EXPIRED is added when the expired
 * checkbox is checked.
 */
package app.brivotra.ui;

public enum LicenseFilter {
    EXPIRED
}
