/*
 * Closes popups and panel, flagged against reentry; submenus open only when a window callback
 * exists.
 */
package app.actionbar;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/** Stands in for appcompat's toolbar action menu presenter callback. */
public final class MenuPresenterCallback implements MenuPresenter.Callback {
    private final ToolbarMenuHost host;
    private boolean closingActionMenu;

    public MenuPresenterCallback(ToolbarMenuHost host) {
        this.host = host;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (closingActionMenu) {
            return;
        }
        closingActionMenu = true;
        host.toolbar.dismissPopupMenus();
        if (host.windowCallback != null) {
            host.windowCallback.onPanelClosed(108, menu);
        }
        closingActionMenu = false;
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        if (host.windowCallback != null) {
            host.windowCallback.onMenuOpened(108, subMenu);
            return true;
        }
        return false;
    }
}
