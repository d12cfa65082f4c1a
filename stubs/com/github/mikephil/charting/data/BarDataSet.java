// Stand-in for MPAndroidChart's BarDataSet (com.github.mikephil.charting.data.BarDataSet), written from this app's calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {
    public final List<BarEntry> entries;
    public final String label;
    /**
     * Null until set; the library starts with one label, "Stack".
     */
    public String[] stackLabels;
    public int[] colors;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setStackLabels(String[] labels) {
        this.stackLabels = labels;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public void q() {
    }

    public void r() {
    }

    public void y() {
    }
}
