package androidx.viewpager2.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.session.CompletableTabTask;

/**
 * Stand-in for the tab mediator's adapter observer of the material library (private there; the
 * name is in the pager's package but is not pager code): any change of the pager's items builds
 * the tabs again.
 */
public final class a_2 extends RecyclerView.AdapterDataObserver {
    public final int kind;
    public final CompletableTabTask mediator;

    public a_2(int kind, CompletableTabTask mediator) {
        this.kind = kind;
        this.mediator = mediator;
    }

    @Override
    public void onChanged() {
        mediator.populateTabs();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        mediator.populateTabs();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        mediator.populateTabs();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        mediator.populateTabs();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        mediator.populateTabs();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        mediator.populateTabs();
    }
}
