// Stand-in for MPAndroidChart (com.github.mikephil, not served here): a labelled list of bars with their colour.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Only stores the entries, label, colour and values flag; unlike MPAndroidChart's class, it
 * computes no minimum or maximum.
 */
public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int color = 0xFF8CEAFF;
    private boolean drawValues = true;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        this.label = label;
    }

    public List<BarEntry> getValues() {
        return entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }
}
