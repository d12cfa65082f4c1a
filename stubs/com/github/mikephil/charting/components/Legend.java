// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components.Legend), written from this app's calls.
package com.github.mikephil.charting.components;

public class Legend {

    public void x() {
    }
}
