/*
 * Draws a progress ring: a full background circle, a foreground arc from the top whose sweep is
 * the progress share of 360 degrees, and optionally a centered percentage. setProgress animates
 * mSweepAngle toward the target angle and invalidates each frame so onDraw repaints, and the text
 * is computed back from that animated angle. Colors are resource ids resolved on every draw, and
 * each setter invalidates.
 */
package com.renneza.ishredder.utility;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.projectstar.ishredder.android.standard.R;

public class CircularProgressBar extends View {

    /**
     * Canvas angles start at three o'clock and grow clockwise, so -90 puts the arc's start at the
     * top.
     */
    private final float mStartAngle = -90;
    private final Paint mPaint, mPainBack;
    private float mSweepAngle = 0;
    private float mMaxSweepAngle = 360;
    private int mStrokeWidth = 20;
    private int mViewWidth;
    private int mViewHeight;
    private int mAnimationDuration = 400;
    private int mMaxProgress = 100;
    private int currentProgress = 0;
    private boolean mDrawText = false;
    private boolean mRoundedCorners = true;
    /**
     * Color fields hold resource ids, not color values; drawing resolves them with getColor.
     */
    private int mProgressColor = R.color.colorAccent;
    private int mSecondProgressColor = android.R.color.white;
    private int mTextColor = R.color.colorAccent;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default of 20 is replaced by 8 dp converted to pixels.
        mStrokeWidth = Utility.dpToInt(context, 8);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPainBack = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private int calcProgressFromSweepAngle(float sweepAngle) {
        // Example: with max 100, a sweep of 270 gives 75; the int cast truncates, so 359.9 gives
        // 99.
        return (int) (sweepAngle * mMaxProgress / mMaxSweepAngle);
    }

    private float calcSweepAngleFromProgress(int progress) {
        // Example: progress 25 of 100 gives 3.6 * 25 = 90 degrees; a max of 0 gives an infinite or
        // NaN angle in float math, not an exception.
        return (mMaxSweepAngle / mMaxProgress) * (float) progress;
    }

    private void drawOutlineArc(Canvas canvas) {

        int diameter = Math.min(mViewWidth, mViewHeight);

        // Strokes are centered on the path, so the half-stroke inset keeps the ring inside the
        // view: side 200 and stroke 20 give an oval from 10 to 190.
        float pad = (float) (mStrokeWidth / 2.0);
        RectF outerOval = new RectF(pad, pad, diameter - pad, diameter - pad);
        mPaint.setColor(this.getResources().getColor(mProgressColor));
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(mRoundedCorners ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        mPaint.setStyle(Paint.Style.STROKE);

        mPainBack.setColor(this.getResources().getColor(mSecondProgressColor));
        mPainBack.setStrokeWidth(mStrokeWidth);
        mPainBack.setAntiAlias(true);
        mPainBack.setStrokeCap(mRoundedCorners ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        mPainBack.setStyle(Paint.Style.STROKE);

        // This sweep equals mMaxSweepAngle, a full circle, and it is drawn before the progress arc
        // so that arc paints on top.
        canvas.drawArc(outerOval, 0, calcSweepAngleFromProgress(mMaxProgress), false, mPainBack);
        canvas.drawArc(outerOval, mStartAngle, mSweepAngle, false, mPaint);
    }

    private void drawText(Canvas canvas) {
        mPaint.setTextSize(Math.min(mViewWidth, mViewHeight) / 5.0F);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(0);
        mPaint.setColor(this.getResources().getColor(mTextColor));
        int xPos = (canvas.getWidth() / 2);
        // ascent is negative, so subtracting the mean of descent and ascent lowers the baseline
        // until the glyphs are centered vertically.
        int yPos = (int) ((canvas.getHeight() / 2) - ((mPaint.descent() + mPaint.ascent()) / 2));
        canvas.drawText(calcProgressFromSweepAngle(mSweepAngle) + "%", xPos, yPos, mPaint);
    }

    private void initMeasurments() {
        mViewWidth = this.getWidth();
        mViewHeight = this.getHeight();
    }

    public int getCurrentProgress() {
        return this.currentProgress;
    }

    public int getMaxProgress() {
        return this.mMaxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.initMeasurments();

        drawOutlineArc(canvas);

        if (this.mDrawText) {
            drawText(canvas);
        }
    }

    public void setMaxProgress(int progress) {
        // The drawn arc keeps its angle until the next setProgress, but the text, converted with
        // the new maximum, changes at once.
        mMaxProgress = progress;
        this.invalidate();
    }

    public void setProgress(int progress) {
        setProgress(progress, 0);
    }

    public void setProgress(int progress, int duration) {
        this.currentProgress = progress;

        this.invalidate();

        // Starting from the current mSweepAngle lets a new call continue from wherever the arc is
        // drawn now.
        ValueAnimator animator = ValueAnimator.ofFloat(mSweepAngle, calcSweepAngleFromProgress(progress));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSweepAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setProgressColor(int progress_color) {
        mProgressColor = progress_color;
        this.invalidate();
    }

    public void setProgressWidth(int progress_width) {
        mStrokeWidth = progress_width;
        this.invalidate();
    }

    public void setSecondProgressColor(int second_progress_color) {
        mSecondProgressColor = second_progress_color;
        this.invalidate();
    }

    public void setTextColor(int text_color) {
        mTextColor = text_color;
        this.invalidate();
    }

    public void showProgressText(boolean show) {
        mDrawText = show;
        this.invalidate();
    }

    public void useRoundedCorners(boolean round_corners) {
        mRoundedCorners = round_corners;
        this.invalidate();
    }
}
