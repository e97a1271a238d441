package com.renneza.ishredder.utility.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import z3.b_2;

public class MySlidingUpPanelLayout extends b_2 {

    public final PanelSlideListener internalListener;
    public d_2 panelSlideListener;
    public float slideOffset;
    public e_2 pendingPanelState;
    public MySlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalListener = new PanelSlideListener();
        slideOffset = 0;
        // Registered first, so every slide and state callback passes through it before reaching
        // panelSlideListener.
        setPanelSlideListener(internalListener);
    }

    // The internal listener is registered with the base layout; any other listener is forwarded to by it.
    public final void setPanelSlideListener(d_2 listener) {
        if (listener == internalListener) {
            synchronized (J) {
                J.add(listener);
            }
        } else {
            panelSlideListener = listener;
        }
    }

    @Override
    public void setPanelState(e_2 state) {
        // Remembered so the state callback can request it again if the panel settles elsewhere.
        pendingPanelState = state;
        super.setPanelState(state);
    }

    class PanelSlideListener implements d_2 {

        @Override
        public final void a(View panel, float slideOffset) {
            // A zero offset is not forwarded here; COLLAPSED reports zero explicitly below.
            if (slideOffset != 0) {
                MySlidingUpPanelLayout.this.slideOffset = slideOffset;
                if (panelSlideListener != null) {
                    panelSlideListener.a(panel, slideOffset);
                }
            }
        }

        @Override
        public final void b(b_2 panel, e_2 previousState, e_2 newState) {
            if (newState != e_2.DRAGGING) {
                if (newState == e_2.ANCHORED) {
                    // An anchor below an offset of 0.4 becomes a full collapse, and this anchored
                    // state is never forwarded.
                    if (slideOffset < 0.4F) {
                        setPanelState(e_2.COLLAPSED);
                        return;
                    }
                } else if (newState == e_2.COLLAPSED) {
                    slideOffset = 0;
                    if (panelSlideListener != null) {
                        panelSlideListener.a(panel, 0);
                    }
                }

                // Re-requests until the settled state matches, without forwarding the mismatched
                // one; cleared once matched.
                if (pendingPanelState != null && newState != pendingPanelState) {
                    setPanelState(pendingPanelState);
                    return;
                } else {
                    pendingPanelState = null;
                }
            }

            if (panelSlideListener != null) {
                panelSlideListener.b(panel, previousState, newState);
            }
        }
    }

}
