package com.github.mikephil.charting.data;

/**
 * Stand-in for the chart library's pie data (not served by Maven Central): holds the one data set
 * of a pie chart.
 */
public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /**
     * Sum of all slice values.
     */
    public float getYValueSum() {
        float sum = 0;
        if (dataSet != null) {
            for (PieEntry entry : dataSet.getEntries())
                sum += Math.max(0, entry.getValue());
        }
        return sum;
    }
}
