// Stand-in for MPAndroidChart's LineDataSet (named v3.k_2 by its caller): the entries of one line
// and its look. LineChart draws only the line, in its colour and width; the other settings are
// kept.
package v3;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.List;

public class k_2 implements z3.e_2 {

    private final List<i_2> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private float lineWidth = 2.5f;
    private int fillAlpha = 85;
    private Typeface valueTypeface;
    private int circleColor = Color.rgb(140, 234, 255);
    private float circleRadius = 8f;
    private boolean drawCircleHole = true;
    private float valueTextSize = 17f;
    private boolean drawFilled;

    public k_2(List<i_2> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Fill alpha, 0-255. */
    public void v0(int alpha) {
        fillAlpha = alpha;
    }

    /** Line colour. */
    public void l0(int color) {
        this.color = color;
    }

    /** Typeface of the value labels. */
    public void n0(Typeface typeface) {
        valueTypeface = typeface;
    }

    /** Colour of the point circles. */
    public void y0(int color) {
        circleColor = color;
    }

    /** Line width in dp. */
    public void w0(float width) {
        lineWidth = width;
    }

    /** Radius of the point circles in dp. */
    public void z0(float radius) {
        circleRadius = radius;
    }

    /** Whether the point circles have a hole. */
    public void A0(boolean enabled) {
        drawCircleHole = enabled;
    }

    /** Text size of the value labels. */
    public void m0(float size) {
        valueTextSize = size;
    }

    /** Whether the area under the line is filled. */
    public void u0(boolean filled) {
        drawFilled = filled;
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
