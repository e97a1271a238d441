/*
 * Base activity for the erasing screens. onCreate inflates the erasing layout, pads the content
 * view for window insets, sets up the action bar with an empty title, and converts the
 * erasing_mode extra into erasingMode, which getErasingMode treats as 1 while it is unset.
 */
package app.listeners2;

import android.os.Bundle;

import com.projectstar.ishredder.android.standard.R;

import app.brivotra.ui.BaseActivity;
import util.AppSettingsUtil;

public abstract class BaseErasingActivity extends BaseActivity {
    public int erasingMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_erasing);
        applyInsetsWithInitialPadding(findViewById(android.R.id.content));

        AppSettingsUtil.setupActionBar(this, "", true);

        // A missing extra gives -1 and leaves erasingMode alone. Otherwise 1 maps to 2, 2 maps to
        // 3, and 0 or any other value maps to 1.
        int mode = getIntent().getIntExtra("erasing_mode", -1);
        if (mode >= 0) {
            int resolvedMode = 1;
            if (mode == 1) {
                resolvedMode = 2;
            } else if (mode == 2) {
                resolvedMode = 3;
            }
            erasingMode = resolvedMode;
        }
    }

    /**
     * An unset field (0) is replaced by 1 and stored, so callers never see 0.
     */
    public final int getErasingMode() {
        if (erasingMode == 0) {
            erasingMode = 1;
        }
        return erasingMode;
    }
}
