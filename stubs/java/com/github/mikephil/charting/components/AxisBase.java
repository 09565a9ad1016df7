// Stand-in for MPAndroidChart's chart axes: the settings LineChart's callers make on an axis.
// LineChart draws no axes, so they are accepted and not drawn.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class AxisBase {

    /** Whether the axis is shown. */
    public void setEnabled(boolean enabled) {
    }

    /** Label text size. */
    public void setTextSize(float size) {
    }

    /** Label typeface. */
    public void setTypeface(Typeface typeface) {
    }
}
