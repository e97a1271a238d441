package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's description label (not served by Maven Central): only the
 * on/off switch the app uses. PieChart draws no description.
 */
public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
