/*
 * Draws the chart in onDraw from the state the setters store: each slice sweeps its value's share
 * of the data's y-value sum, the hole and centre text scale with the radius, and missing or
 * zero-sum data shows only the no-data text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Stand-in for the chart library's pie chart (not served by Maven Central). It draws the slices of
 * its data as a ring, clockwise from the top, with a hole of holeRadius percent and the centre
 * text in the hole. Labels, legend, description and markers are not drawn.
 */
public class PieChart extends View {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private final Legend legend = new Legend();
    private Description description = new Description();
    private PieData data;
    private CharSequence centerText = "";
    private String noDataText = "";
    private boolean drawHole = true;
    private boolean drawCenterText = true;
    private boolean touchEnabled = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        holePaint.setColor(Color.WHITE);
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    /**
     * Stored but never drawn in this stub, unlike the library, which draws a translucent circle
     * around the hole at this radius.
     */
    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    /**
     * These three setters ignore their argument in this stub; the library's chart draws entry
     * labels and markers when enabled.
     */
    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setDrawMarkers(boolean enabled) {
    }

    public void setDrawSlicesUnderHole(boolean enabled) {
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setHoleColor(int color) {
        holePaint.setColor(color);
    }

    public void setCenterTextColor(int color) {
        centerTextPaint.setColor(color);
    }

    /**
     * Size in dp.
     */
    public void setCenterTextSize(float size) {
        centerTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics()));
    }

    public void setCenterTextSizePixels(float pixels) {
        centerTextPaint.setTextSize(pixels);
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text != null ? text : "";
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;

        float sum = data != null ? data.getYValueSum() : 0;
        if (sum <= 0) {
            if (noDataText != null && noDataText.length() > 0)
                canvas.drawText(noDataText, cx - centerTextPaint.measureText(noDataText) / 2f, cy, centerTextPaint);
            return;
        }

        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        PieDataSet set = data.getDataSet();
        float angle = -90f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntries().get(i);
            float sweep = Math.max(0, entry.getValue()) / sum * 360f;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, slicePaint);
            angle += sweep;
        }

        if (drawHole) {
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, holePaint);
        }

        if (drawCenterText && centerText.length() > 0) {
            int textWidth = Math.max(1, (int) (radius * 2 * holeRadius / 100f));
            StaticLayout layout = new StaticLayout(centerText, centerTextPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - textWidth / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
