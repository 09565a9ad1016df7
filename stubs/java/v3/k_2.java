// Stand-in for MPAndroidChart's LineDataSet (named v3.k_2 by its caller): the entries of one line
// and its look. LineChart draws only the line, in its colour and width; the other settings
// (fill, circles, value labels) are accepted and not drawn.
package v3;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.List;

public class k_2 implements z3.e_2 {

    private final List<i_2> entries;
    private int color = Color.rgb(140, 234, 255);
    private float lineWidth = 2.5f;

    public k_2(List<i_2> entries, String label) {
        this.entries = entries;
    }

    /** Fill alpha, 0-255: not drawn. */
    public void v0(int alpha) {
    }

    /** Line colour. */
    public void l0(int color) {
        this.color = color;
    }

    /** Typeface of the value labels: not drawn. */
    public void n0(Typeface typeface) {
    }

    /** Colour of the point circles: not drawn. */
    public void y0(int color) {
    }

    /** Line width in dp. */
    public void w0(float width) {
        lineWidth = width;
    }

    /** Radius of the point circles: not drawn. */
    public void z0(float radius) {
    }

    /** Whether the point circles have a hole: not drawn. */
    public void A0(boolean enabled) {
    }

    /** Text size of the value labels: not drawn. */
    public void m0(float size) {
    }

    /** Whether the area under the line is filled: not drawn. */
    public void u0(boolean filled) {
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public i_2 getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }
}
