/*
 * Stand-in for the edge-to-edge callback of newer material BottomSheetDialogs: while the sheet
 * reaches up under the status bar, its content is padded down by the status bar's height.
 */
package x4;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class EdgeToEdgeCallback extends BottomSheetBehavior.BottomSheetCallback {

    private final View bottomSheet;
    private final WindowInsetsCompat insets;
    private final int initialPaddingTop;
    private Window window;

    public EdgeToEdgeCallback(View bottomSheet, WindowInsetsCompat insets) {
        this.bottomSheet = bottomSheet;
        this.insets = insets;
        this.initialPaddingTop = bottomSheet.getPaddingTop();
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        setPaddingForPosition(bottomSheet);
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        setPaddingForPosition(bottomSheet);
    }

    private void setPaddingForPosition(View sheet) {
        int statusBarTop = insets.getSystemWindowInsetTop();
        int padding = sheet.getTop() < statusBarTop ? initialPaddingTop + statusBarTop - sheet.getTop() : initialPaddingTop;
        sheet.setPadding(sheet.getPaddingLeft(), padding, sheet.getPaddingRight(), sheet.getPaddingBottom());
    }
}
