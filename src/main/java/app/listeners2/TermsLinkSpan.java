/*
 * Clickable text span on the first-launch screen that opens ActivityTerms with an opening
 * transition. Kind 0 passes view 0 and any other kind passes view 1; the two branches differ only
 * in that extra.
 */
package app.listeners2;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityFirstlaunch;
import com.renneza.ishredder.activity.ActivityTerms;

public final class TermsLinkSpan extends ClickableSpan {
    public final ActivityFirstlaunch activity;
    public final int kind;

    public TermsLinkSpan(ActivityFirstlaunch activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        switch (kind) {
            case 0: {
                ActivityFirstlaunch activity = this.activity;
                activity.startActivity(new Intent(activity, ActivityTerms.class).putExtra("view", 0));
                // A NullPointerException while applying the transition is swallowed, so the terms
                // screen, which has already been started, still opens.
                try {
                    activity.overridePendingTransition(R.anim.activity_transition_open_in, R.anim.activity_transition_open_out);
                } catch (NullPointerException ignored) {
                }
                break;
            }
            default: {
                ActivityFirstlaunch activity = this.activity;
                activity.startActivity(new Intent(activity, ActivityTerms.class).putExtra("view", 1));
                try {
                    activity.overridePendingTransition(R.anim.activity_transition_open_in, R.anim.activity_transition_open_out);
                } catch (NullPointerException ignored) {
                }
                break;
            }
        }
    }
}
