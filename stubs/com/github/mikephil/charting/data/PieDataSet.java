package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library's pie data set (not served by Maven Central): the slices, their
 * colours (repeated when there are fewer colours than slices) and the value-text switch.
 */
public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;
    private int[] colors = new int[]{0xFF888888};
    private boolean drawValues = true;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<PieEntry>();
        this.label = label;
    }

    public void setColors(int... colors) {
        if (colors != null && colors.length > 0)
            this.colors = colors;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public String getLabel() {
        return label;
    }
}
