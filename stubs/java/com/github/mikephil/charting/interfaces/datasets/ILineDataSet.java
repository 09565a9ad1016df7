// Stand-in for MPAndroidChart's ILineDataSet: what LineChart draws.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    /** Line width in dp. */
    float getLineWidth();
}
