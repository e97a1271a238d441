package app.fileselector;

import app.license3.License;

import java.util.ArrayList;

/**
 * The user's active licences of one product, shown as one row of the licence list.
 */
public final class LicenseGroup extends ArrayList<License> {
}
