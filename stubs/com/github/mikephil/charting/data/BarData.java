// Stand-in for MPAndroidChart's BarData (com.github.mikephil.charting.data.BarData), written from this app's calls.
package com.github.mikephil.charting.data;

public class BarData {
    public final BarDataSet dataSet;

    public BarData(BarDataSet dataSet) {
        this.dataSet = dataSet;
    }
}
