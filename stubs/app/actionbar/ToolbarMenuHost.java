package app.actionbar;

import android.view.Window;

import androidx.appcompat.widget.DecorToolbar;

/** Stands in for appcompat's toolbar action bar: the window callback, the toolbar and its flag. */
public class ToolbarMenuHost {
    public final Window.Callback windowCallback;
    public final DecorToolbar toolbar;
    public boolean menuCallbacksSet;

    public ToolbarMenuHost(Window.Callback windowCallback, DecorToolbar toolbar) {
        this.windowCallback = windowCallback;
        this.toolbar = toolbar;
    }
}
