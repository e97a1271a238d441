/*
 * Sliding-up panel that registers one inner listener with the base layout and forwards slide and
 * state events to a single externally set listener. setPanelState records the requested target in
 * pendingPanelState. On each non-dragging state change, the inner listener compares the reached
 * state with that target and calls setPanelState again until they match, then clears it. It also
 * turns an anchor reached with a small last offset into a collapse.
 */
package com.renneza.ishredder.utility.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class MySlidingUpPanelLayout extends SlidingUpPanelLayout {

    public final PanelSlideListener internalListener;
    public SlidingUpPanelLayout.PanelSlideListener panelSlideListener;
    /**
     * Holds the last nonzero slide offset. It is reset to 0 only when the panel reaches COLLAPSED.
     */
    public float slideOffset;
    /**
     * Null when no requested state is outstanding.
     */
    public PanelState pendingPanelState;
    /**
     * internalListener must be assigned before setPanelSlideListener runs, so the identity check
     * registers it with the base layout instead of storing it as the forwarding target.
     */
    public MySlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalListener = new PanelSlideListener();
        slideOffset = 0;
        setPanelSlideListener(internalListener);
    }

    // The internal listener is registered with the base layout; any other listener is forwarded to by it.
    public final void setPanelSlideListener(SlidingUpPanelLayout.PanelSlideListener listener) {
        if (listener == internalListener) {
            addPanelSlideListener(listener);
        } else {
            // Only one external listener is kept, and a later call replaces the earlier one.
            panelSlideListener = listener;
        }
    }

    @Override
    public void setPanelState(PanelState state) {
        pendingPanelState = state;
        super.setPanelState(state);
    }

    class PanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {

        @Override
        public final void onPanelSlide(View panel, float slideOffset) {
            // Zero offsets are neither stored nor forwarded. A collapse instead reports 0
            // explicitly from onPanelStateChanged.
            if (slideOffset != 0) {
                MySlidingUpPanelLayout.this.slideOffset = slideOffset;
                if (panelSlideListener != null) {
                    panelSlideListener.onPanelSlide(panel, slideOffset);
                }
            }
        }

        @Override
        public final void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
            if (newState != PanelState.DRAGGING) {
                if (newState == PanelState.ANCHORED) {
                    // For example, reaching ANCHORED after a last offset of 0.3 requests
                    // COLLAPSED, which also overwrites pendingPanelState. The external listener is
                    // not told about the anchor.
                    if (slideOffset < 0.4F) {
                        setPanelState(PanelState.COLLAPSED);
                        return;
                    }
                } else if (newState == PanelState.COLLAPSED) {
                    slideOffset = 0;
                    if (panelSlideListener != null) {
                        panelSlideListener.onPanelSlide(panel, 0);
                    }
                }

                // For example, with EXPANDED pending and ANCHORED reached at offset 0.6, EXPANDED
                // is requested again and this ANCHORED change is not forwarded.
                if (pendingPanelState != null && newState != pendingPanelState) {
                    setPanelState(pendingPanelState);
                    return;
                } else {
                    pendingPanelState = null;
                }
            }

            // DRAGGING states skip the checks above and are always forwarded.
            if (panelSlideListener != null) {
                panelSlideListener.onPanelStateChanged(panel, previousState, newState);
            }
        }
    }

}
