/*
 * Stand-in for the parts of material's BottomSheetDialog that newer material releases have and the
 * version this build uses keeps private: the sheet view, its behavior and the edge-to-edge callback
 * that keeps the sheet's content below the status bar.
 */
package x4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {

    public EdgeToEdgeCallback edgeToEdgeCallback;
    public BottomSheetBehavior behavior;
    public FrameLayout bottomSheet;

    public BottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        findSheet();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        findSheet();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        findSheet();
    }

    private void findSheet() {
        bottomSheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        behavior = getBehavior();
    }
}
