// Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting.components.AxisBase), written from this app's calls.
package com.github.mikephil.charting.components;

public class AxisBase {

    public void a() {
    }

    public void a(boolean enabled) {
    }

    public void setGranularity(float granularity) {
    }
}
