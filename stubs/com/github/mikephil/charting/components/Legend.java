package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's legend (not served by Maven Central): only the on/off switch
 * the app uses. PieChart draws no legend.
 */
public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
