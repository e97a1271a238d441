/*
 * Base AppCompatActivity for the app's screens that prepares the shared state they use. onCreate
 * colors the navigation bar, enables vector resources, creates the TinyDB store and loads the
 * Language with this activity as its listener. onResume asks the Language to check for a change,
 * which can arrive in onLanguageChanged and restart the activity. askPassword sends the user to
 * the PIN screen before a protected screen is shown.
 */
package com.renneza.ishredder;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityAuthentication;
import com.renneza.ishredder.utility.Utility;
import com.renneza.ishredder.utility.language.Language;

public class BaseActivity extends AppCompatActivity implements Language.ChangeListener {

    /**
     * Consecutive screen ids 0, 1 and 2 that askPassword passes on as the "activity" extra.
     */
    public static final int ACTIVITY_ID_HOME = 0;
    public static final int ACTIVITY_ID_LOGS = ACTIVITY_ID_HOME + 1;
    public static final int ACTIVITY_ID_INAPP = ACTIVITY_ID_LOGS + 1;

    protected Language language;
    protected boolean backAnim = true;
    protected TinyDB tinyDB;

    @Override
    public void finish() {
        super.finish();
        // Clears toasts kept by the ToastUtility so they do not outlive the closed screen.
        Utility.ToastUtility.clear();
    }

    private boolean passCodeEntered() {
        // True only when the intent carries "auth_key" equal to AUTH_SET (0); a missing extra
        // gives -1.
        return getIntent().getIntExtra("auth_key", -1) == Authentication.AUTH_SET;
    }

    /**
     * Uses tinyDB, so it must be called after onCreate has created it.
     */
    protected void askPassword(int activity) {
        if (Settings.isPassCodeSet(this) && !passCodeEntered()) {
            // A stored PIN that is empty or only whitespace is deleted instead of prompting for
            // it.
            if (tinyDB.getString("build", "").trim().isEmpty()) {
                tinyDB.removeKey("build");
            } else {
                // The PIN screen receives ASK mode, the target screen id and the current
                // manageMode flag; finishAffinity then closes this activity and those below it in
                // the task.
                Intent intent = new Intent(BaseActivity.this, ActivityAuthentication.class);
                intent.putExtra("auth_key", Authentication.AUTH_ASK);
                intent.putExtra("activity", activity);
                intent.putExtra("manageMode", getIntent().getBooleanExtra("manageMode", false));
                startActivity(intent);
                finishAffinity();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.colorNavigationBar(this, R.color.colorPrimaryDark);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        tinyDB = new TinyDB(this);

        (language = new Language(this, this)).load();
    }

    @Override
    public void onLanguageChanged() {
        // Restarting the activity re-inflates its views in the newly selected language.
        Utility.restartActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up button closes this screen instead of navigating up through the
        // parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        language.check();
    }

    protected void startActivity(boolean backAnim, Intent intent) {
        startActivity(intent);
    }
}
