// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components.XAxis), written from this app's calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class XAxis extends AxisBase {
    /**
     * Null until set; the library's default is TOP.
     */
    public XAxisPosition position;
    public IAxisValueFormatter formatter;

    public void e() {
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    public enum XAxisPosition {
        BOTTOM
    }
}
