/*
 * Starts the erasing screen from the home screen with a transition when a button is clicked,
 * passing the mode as the "erasing_mode" extra. Option 0 opens it in mode 0 and any other option
 * in mode 1.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;

import com.renneza.ishredder.activity.ActivityErasing;
import com.renneza.ishredder.activity.Home;

public final class ErasingModeClickListener implements View.OnClickListener {
    public final int option;
    public final Home home;

    public ErasingModeClickListener(Home home, int option) {
        this.option = option;
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        switch (this.option) {
            case 0:
                // Nothing starts when AppHelpers.isClosing returns true for the home screen.
                if (!com.bumptech.glide.AppHelpers.isClosing(this.home))
                    this.home.startActivityWithTransition(new Intent(this.home, ActivityErasing.class).putExtra("erasing_mode", 0));
                break;
            // Other options make the same closing check and start the screen with erasing_mode 1.
            default:
                if (!com.bumptech.glide.AppHelpers.isClosing(this.home))
                    this.home.startActivityWithTransition(new Intent(this.home, ActivityErasing.class).putExtra("erasing_mode", 1));
                break;
        }
    }
}
