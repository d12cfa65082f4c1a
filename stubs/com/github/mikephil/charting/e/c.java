// Stand-in for MPAndroidChart's IAxisValueFormatter (com.github.mikephil.charting.e.c), written from this app's calls.
package com.github.mikephil.charting.e;

public interface c {
    String a(float value);
}
