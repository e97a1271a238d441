/*
 * Closes the panel if overflow shows, else opens it once prepared; selections go unhandled.
 */
package app.actionbar;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/** Stands in for appcompat's toolbar menu builder callback: passes menu events to the window. */
public final class MenuCallback implements MenuBuilder.Callback {
    private final ToolbarMenuHost host;

    public MenuCallback(ToolbarMenuHost host) {
        this.host = host;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        if (host.windowCallback == null) {
            return;
        }
        if (host.toolbar.isOverflowMenuShowing()) {
            host.windowCallback.onPanelClosed(108, menu);
        } else if (host.windowCallback.onPreparePanel(0, null, menu)) {
            host.windowCallback.onMenuOpened(108, menu);
        }
    }
}
