package androidx.activity;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.renneza.recyclerviewfastscroll.FastScroller;

import app.listeners.ShredTask;
import app.selection.FileSelectionAdapter;

/**
 * Small jobs posted to the main thread: 7 marks a stalled fill as "device full", 9 hides a fast
 * scroller after scrolling stopped, 12 scrolls a NestedScrollView to its top, 13 shows the
 * selection progress dialog of a list that is still selecting.
 */
public final class MainThreadTask implements Runnable {

    public final int kind;
    public final Object target;

    public MainThreadTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7:
                ((ShredTask) target).deviceFull = true;
                return;
            case 9:
                FastScroller scroller = (FastScroller) target;
                if (!scroller.dragging) {
                    scroller.animate().alpha(0f).setDuration(300).withEndAction(() -> scroller.setVisibility(View.INVISIBLE));
                }
                return;
            case 12:
                ((NestedScrollView) target).fullScroll(View.FOCUS_UP);
                return;
            case 13:
                FileSelectionAdapter adapter = (FileSelectionAdapter) target;
                if (adapter.scanTask != null) {
                    adapter.scanTask.show();
                }
                return;
            default:
        }
    }
}
