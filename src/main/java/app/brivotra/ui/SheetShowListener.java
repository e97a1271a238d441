/*
 * When the dialog appears, looks up its Material bottom-sheet container and sets that sheet's
 * behaviour to expanded, so it opens at full height.
 */
package app.brivotra.ui;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renneza.module.myps.activity.MYPSMain;

/**
 * Opens the licence sheet fully as soon as it is shown.
 */
public final class SheetShowListener implements DialogInterface.OnShowListener {
    public final MYPSMain activity;

    public SheetShowListener(MYPSMain activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        View sheet = ((BottomSheetDialog) dialog).findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // If the container is not found, the sheet keeps whatever state the dialog gave it.
        if (sheet != null) {
            BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
