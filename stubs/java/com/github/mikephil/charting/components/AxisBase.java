// Stand-in for MPAndroidChart's chart axes: the settings LineChart's callers make on an axis.
// LineChart draws no axes, so they are only kept.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class AxisBase {

    private boolean enabled = true;
    private float textSize = 10f;
    private Typeface typeface;

    /** Whether the axis is shown. */
    public void g(boolean enabled) {
        this.enabled = enabled;
    }

    /** Label text size. */
    public void h(float size) {
        textSize = size;
    }

    /** Label typeface. */
    public void i(Typeface typeface) {
        this.typeface = typeface;
    }
}
