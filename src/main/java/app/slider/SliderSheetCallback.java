/*
 * Bottom-sheet callback of the item slider. It dismisses the fragment once the sheet is hidden,
 * and fades the handle indicator as the sheet slides.
 */
package app.slider;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** Closes the item slider when its sheet is swiped away; the handle fades while it is dragged. */
public final class SliderSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final int kind;
    public final SliderFragment fragment;

    public SliderSheetCallback(int kind, SliderFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        // Dismisses only while the fragment is still added.
        if (newState == BottomSheetBehavior.STATE_HIDDEN && fragment.isAdded()) {
            fragment.dismiss();
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        if (fragment.sliderIndicator != null) {
            // Alpha is 1 plus the slide offset, clamped to 0 to 1: an offset of -0.25 gives 0.75,
            // and any offset of 0 or more gives 1.
            fragment.sliderIndicator.setAlpha(Math.max(0f, Math.min(1f, 1f + slideOffset)));
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when both hold the same fragment instance and the same kind. hashCode combines
        // those same two values.
        return obj instanceof SliderSheetCallback && ((SliderSheetCallback) obj).fragment == fragment && ((SliderSheetCallback) obj).kind == kind;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(fragment) * 31 + kind;
    }
}
