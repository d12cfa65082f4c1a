// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components.YAxis), written from this app's calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public void c() {
    }
}
