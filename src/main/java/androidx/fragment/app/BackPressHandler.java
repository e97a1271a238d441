package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;

import app.brivotra.ui.BaseActivity;

/**
 * The back-press handler of the app's screens: kind 1 closes the screen with the closing
 * transition.
 */
public final class BackPressHandler extends OnBackPressedCallback {
    public final Object host;
    public final int kind;

    public BackPressHandler(Object host, int kind) {
        super(true);
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 1:
                ((BaseActivity) host).closeWithAnimation(true);
                return;
            default:
                setEnabled(false);
                return;
        }
    }
}
