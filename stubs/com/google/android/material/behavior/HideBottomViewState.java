/*
 * Stand-in for HideBottomViewOnScrollBehavior.isScrolledDown() of newer material releases: the
 * version this build uses keeps that state private. A view the behavior slid down sits translated
 * below its place (slideUp brings the translation back to 0).
 */
package com.google.android.material.behavior;

import android.view.View;

public final class HideBottomViewState {

    private HideBottomViewState() {
    }

    public static boolean isScrolledDown(HideBottomViewOnScrollBehavior behavior, View view) {
        return view.getTranslationY() > 0;
    }
}
