/*
 * Stand-in for the three-state check box widget (checked, unchecked, indeterminate): a
 * AppCompatCheckBox whose state null means "some but not all", shown half transparent.
 */
package com.topjohnwu.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class IndeterminateCheckBox extends AppCompatCheckBox {

    private boolean indeterminate;

    public IndeterminateCheckBox(Context context) {
        super(context);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** true checked, false unchecked, null indeterminate. */
    public void setState(Boolean state) {
        indeterminate = state == null;
        super.setChecked(state != null && state);
        refreshDrawableState();
        setAlpha(indeterminate ? 0.6f : 1f);
    }

    /** true checked, false unchecked, null indeterminate. */
    public Boolean getState() {
        return indeterminate ? null : isChecked();
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    @Override
    public void setChecked(boolean checked) {
        indeterminate = false;
        setAlpha(1f);
        super.setChecked(checked);
    }

    @Override
    public void toggle() {
        if (indeterminate) {
            setChecked(true);
        } else {
            super.toggle();
        }
    }
}
