// Stand-in for MPAndroidChart's ILineDataSet (named z3.e_2 by its caller): what LineChart draws.
package z3;

import v3.i_2;

public interface e_2 {

    int getEntryCount();

    i_2 getEntryForIndex(int index);

    int getColor();

    /** Line width in dp. */
    float getLineWidth();
}
