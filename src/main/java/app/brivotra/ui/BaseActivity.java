/*
 * Base class for screens. On creation it colors the navigation bar, turns on vector drawables from
 * resources, keeps a weak reference to itself and registers a back-press callback.
 * closeWithAnimation and startActivityWithAnimation pair finishing or starting with the app's
 * close and open transitions. isActivityAlive reads the weak reference so that code holding the
 * activity can check it before touching the UI. applyInsetsWithInitialPadding hands a view's
 * current padding to an insets listener installed on that view.
 */
package app.brivotra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.VectorEnabledTintResources;

import com.projectstar.ishredder.android.standard.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.executor.LocaleLockHolder;
import app.license.PaddingInsetsListener;
import app.locale.AppLocaleState;
import compat.ColorCompat;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import views.ViewRegistry;

public abstract class BaseActivity extends AppCompatActivity {
    public WeakReference activityRef;

    /**
     * The four paddings are read before the listener is installed, so the values passed are the
     * padding the view has at this moment.
     */
    public static void applyInsetsWithInitialPadding(View view) {
        int paddingTop = view.getPaddingTop();
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        PaddingInsetsListener paddingInsetsListener = new PaddingInsetsListener(paddingLeft, paddingTop, paddingRight, paddingBottom, 1);
        WeakHashMap weakHashMap = ViewRegistry.viewMap;
        ViewCompat.setOnApplyWindowInsetsListener(view, paddingInsetsListener);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Setting the bar color is wrapped so that a failure there does not stop the rest of
        // onCreate.
        try {
            getWindow().setNavigationBarColor(ColorCompat.getColor(this, R.color.colorPrimaryDark));
        } catch (Exception ignored) {
        }
        // Only touches the static field; the value is not used.
        LocaleLockHolder lockHolder = AppLocaleState.lockHolder;
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
        // activityRef is set only here. isActivityAlive dereferences it, and if that happens
        // before onCreate, the null reference throws and is turned into false.
        this.activityRef = new WeakReference<>(this);
        getOnBackPressedDispatcher().addCallback(this, new androidx.fragment.app.BackPressHandler(this, 1));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            closeWithAnimation(true);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * finish runs first. The close transition is overridden only below VANILLA_ICE_CREAM and only
     * when animate is true, so newer releases skip the override.
     */
    public final void closeWithAnimation(boolean animate) {
        finish();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM && animate) {
            overridePendingTransition(R.anim.activity_transition_close_in, R.anim.activity_transition_close_out);
        }
    }

    /**
     * Returns false when the reference was cleared, when the activity is finishing, or when any
     * throwable occurs, such as a null activityRef before onCreate.
     */
    public final boolean isActivityAlive() {
        try {
            Activity activity = (Activity) this.activityRef.get();
            if (activity == null) {
                return false;
            }
            return !activity.isFinishing();
        } catch (Throwable ex) {
            return false;
        }
    }

    public final void startActivityWithAnimation(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.activity_transition_open_in, R.anim.activity_transition_open_out);
    }

    /**
     * Plain alias for startActivityWithAnimation, with the same open transition.
     */
    public final void startActivityWithTransition(Intent intent) {
        startActivityWithAnimation(intent);
    }
}
