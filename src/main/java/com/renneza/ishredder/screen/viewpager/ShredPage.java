/*
 * Shows the progress of a shred run: a circular bar and a percent for the whole job, a linear bar
 * for the current item, a chronometer, labels for the current item, its type and the method, and a
 * cancel button. The caller sets the total with start(max), announces each item with
 * setCurrentShredding, advances both bars with updateTotal and ends with stopChronometer. A click
 * on cancel is passed to the OnShredPageListener. Every method here touches views, so onCreateView
 * must have run first.
 */
package com.renneza.ishredder.screen.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;
import com.renneza.ishredder.utility.CircularProgressBar;
import com.renneza.ishredder.utility.Utility;

public class ShredPage extends Fragment {
    /**
     * Carries the delayed reset of the current-item bar; stopChronometer clears everything pending
     * on it.
     */
    private Handler handler = new Handler();
    private Context context;

    private TextView mType;
    private TextView mPercent;
    private TextView mSelectedMethod;
    private TextView mCurrentShred;
    private TextView mCurrentTitle;
    private TextView mMethodTitle;
    private Chronometer mChronometer;
    private ProgressBar mCurrent;

    private OnShredPageListener onShredPageListener;

    private Button mCancel;

    private EraseMethods.EraseMethod eraseMethod;

    private CircularProgressBar circularProgressBar;
    private ImageView mDone;

    /*
     * Overridden methods from Fragment
     */

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_select_content_shred, container, false);

        mCancel = v.findViewById(R.id.mCancelShred);
        mCurrent = v.findViewById(R.id.mProgress);
        mCurrentShred = v.findViewById(R.id.mCurrent);
        mPercent = v.findViewById(R.id.mPercent);
        mCurrentTitle = v.findViewById(R.id.mCurrentTitle);
        mType = v.findViewById(R.id.mType);
        mMethodTitle = v.findViewById(R.id.mMethodTitle);
        mSelectedMethod = v.findViewById(R.id.mSelectedMethod);
        mChronometer = v.findViewById(R.id.mChronometer);

        circularProgressBar = v.findViewById(R.id.circularProgressBar);
        mDone = v.findViewById(R.id.mDone);

        // Sets the circular bar's stroke width from 13 dp, converted by Utility.dpToInt.
        circularProgressBar.setProgressWidth(Utility.dpToInt(context, 13));
        mDone.setVisibility(View.GONE);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShredPageListener != null)
                    onShredPageListener.cancelShredding();
            }
        });

        return v;
    }

    /*
     * Other methods
     */

    public void setCurrentShredding(String current, String old, int max) {
        // A negative max keeps the current bar's max and progress as they are. Otherwise the new
        // max applies at once and progress is set to 0 about 10 ms later, so an updateTotal
        // landing in that gap is wiped. The title is always reset, and a null current or old
        // leaves that label unchanged; for example, ("a", null, -1) changes only the title and the
        // current label.
        if (!(max < 0)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCurrent.setProgress(0);
                }
            }, 10);
            mCurrent.setMax(max);
        }
        setCurrentTitle(getString(R.string.current_shredding));
        if (current != null) mCurrentShred.setText(current);
        if (old != null) mType.setText(old);
    }

    public void setCurrentTitle(String string) {
        mCurrentTitle.setText(string);
    }

    /**
     * A null method keeps the stored one, so stopChronometer can change the label without clearing
     * it.
     */
    public void setMethod(EraseMethods.EraseMethod eraseMethod, String text) {
        if (eraseMethod != null)
            this.eraseMethod = eraseMethod;

        mSelectedMethod.setText(text);
    }

    public void setOnShredPageListener(OnShredPageListener onShredPageListener) {
        this.onShredPageListener = onShredPageListener;
    }

    /**
     * Resets only the circular bar and the percent; the current-item bar is set by
     * setCurrentShredding.
     */
    public void start(int max) {
        mPercent.setText("0%");

        circularProgressBar.setProgress(0);
        circularProgressBar.setMaxProgress(max);
    }

    public void startChronometer() {
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
    }

    /**
     * force true only stops the timer and drops the pending bar reset. force false also fills both
     * bars, clears the percent, shows the done icon, hides the method title and sets the label to
     * the all-done text. A NullPointerException from stopping the chronometer is swallowed.
     */
    public void stopChronometer(boolean force) {
        try {
            mChronometer.stop();
        } catch (NullPointerException ignore) {
        }
        handler.removeCallbacksAndMessages(null);

        if (!force) {
            circularProgressBar.setProgress(circularProgressBar.getMaxProgress());
            mCurrent.setProgress(mCurrent.getMax());
            mPercent.setText("");
            mDone.setVisibility(View.VISIBLE);
            mMethodTitle.setVisibility(View.INVISIBLE);
            setMethod(null, getString(R.string.all_is_done));
        }
    }

    public void updateTotal() {
        // Each call adds exactly one step to both bars, so the two max values should count the
        // same units.
        mCurrent.setProgress(mCurrent.getProgress() + 1);
        circularProgressBar.setProgress(circularProgressBar.getCurrentProgress() + 1);

        // The percent is capped at 99, so updates never show 100%, and only stopChronometer marks
        // completion. For example, 199 of 200 gives 99.5, which rounds to 100 and is cut to 99.
        long percent = Math.round((circularProgressBar.getCurrentProgress() / (double) circularProgressBar.getMaxProgress()) * 100);
        if (percent > 99)
            percent = 99;
        mPercent.setText(String.valueOf(percent) + "%");
    }

    /**
     * Implemented by the host to stop shredding when the cancel button is clicked.
     */
    public interface OnShredPageListener {
        void cancelShredding();
    }
}
