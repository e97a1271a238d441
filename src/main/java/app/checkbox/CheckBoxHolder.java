/*
 * Pairs a MaterialCheckBox with a CheckBoxDelegate that callers may set after construction.
 */
package app.checkbox;

import com.google.android.material.checkbox.MaterialCheckBox;

import app.widget.CheckBoxDelegate;

public final class CheckBoxHolder {
    public final MaterialCheckBox checkBox;
    public CheckBoxDelegate delegate;

    public CheckBoxHolder(MaterialCheckBox w) {
        checkBox = w;
    }
}
