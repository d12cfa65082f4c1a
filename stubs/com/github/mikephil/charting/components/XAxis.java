// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components.XAxis), written from this app's calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.e.c;

public class XAxis extends AxisBase {
    public XAxisPosition P;
    public c formatter;

    public void e() {
    }

    public void k() {
    }

    public void a(c formatter) {
        this.formatter = formatter;
    }

    public enum XAxisPosition {
        b
    }
}
