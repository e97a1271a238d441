/*
 * Hosts the progress screen for an erase run. It inflates the layout, stores each text, bar and
 * timer view in public fields for other code to update, and sets the bar maxima. It does not drive
 * progress itself: running, startTime, shredder and eraseTask are public state filled in from
 * outside. When the fragment is destroyed, it dismisses the attached dialog if there is one.
 */
package app.selection;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.utility.CircularProgressBar;

import dialogs.LoadingDialog;
import app.tasks.ProgressInfo;

public class ErasingFragment extends Fragment {
    public boolean running = false;
    public long startTime = 0L;
    public ProgressInfo shredder;
    public LoadingDialog eraseTask;

    public TextView totalProgressText, roundText, stepProgressText;
    public TextView methodText, typeText, fileText;
    public Chronometer elapsedTimer, estimatedTimer;
    public CircularProgressBar totalProgressBar;
    public ProgressBar roundProgressBar, stepProgressBar;
    public LinearLayout roundMarks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lets the fragment take part in the host activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_erasing_shred, null);

        totalProgressText = view.findViewById(R.id.mTotalProgress);
        totalProgressBar = view.findViewById(R.id.mProgressTotal);
        // Callers must scale total progress to 0..10000.
        totalProgressBar.setMaxProgress(10000);

        roundText = view.findViewById(R.id.mRound);
        roundMarks = view.findViewById(R.id.mRoundMarks);
        roundProgressBar = view.findViewById(R.id.mProgressRound);
        // The round bar uses a 0..1000 scale, unlike the total and step bars, which both use
        // 0..10000.
        roundProgressBar.setMax(1000);

        stepProgressText = view.findViewById(R.id.mStepProgress);
        stepProgressBar = view.findViewById(R.id.mProgressStep);
        stepProgressBar.setMax(10000);

        elapsedTimer = view.findViewById(R.id.mChronometer);
        estimatedTimer = view.findViewById(R.id.mChronometerEstimated);
        // setCountDown needs API 24. On older devices the whole row holding the estimated timer is
        // hidden instead, and the cast requires that row to be a LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            estimatedTimer.setCountDown(true);
        } else {
            ((LinearLayout) estimatedTimer.getParent()).setVisibility(View.GONE);
        }

        methodText = view.findViewById(R.id.mMethod);
        typeText = view.findViewById(R.id.mType);
        fileText = view.findViewById(R.id.mFile);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // eraseTask is set from outside and may still be null here.
        if (eraseTask != null) eraseTask.dismiss();
    }
}
