package com.renneza.ishredder.utility.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.projectstar.ishredder.android.standard.R;

/**
 * The wide button at the foot of the first-launch and erasing screens. It stays clickable while
 * shown as disabled, so its listener can tell the user what is missing; checked and active hold
 * whether it is enabled.
 */
public class MainButton extends AppCompatTextView {
    public boolean checked = true;
    public boolean active = true;

    public MainButton(Context context) {
        super(context);
    }

    public MainButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEnabledState(boolean enabled, boolean animate) {
        this.checked = enabled;
        this.active = enabled;
        float alpha = enabled ? 1.0f : 0.5f;
        if (animate) {
            animate().alpha(alpha).setDuration(200L).start();
        } else {
            setAlpha(alpha);
        }
    }

    /**
     * Labels the button for the erasing pager page: 0 selection, 1 method, 2 running shred.
     */
    public void setPage(int page) {
        switch (page) {
            case 0:
                setText(R.string.next);
                break;
            case 1:
                setText(R.string.shred);
                break;
            default:
                setText(R.string.stop_shred);
                break;
        }
    }
}
