/*
 * Acts once, on the first attach of a view: it unregisters itself, then calls requestApplyInsets,
 * so later attaches do nothing.
 */
package app.compat2;

import android.view.View;

public final class InsetsRequester implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        v.requestApplyInsets();
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
    }
}
