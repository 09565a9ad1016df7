// Stand-in for MPAndroidChart's LineDataSet: the entries of one line and its look. LineChart
// draws only the line, in its colour and width; the other settings (fill, circles, value labels)
// are accepted and not drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

    private final List<Entry> entries;
    private int color = Color.rgb(140, 234, 255);
    private float lineWidth = 2.5f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    /** Fill alpha, 0-255: not drawn. */
    public void setFillAlpha(int alpha) {
    }

    /** Line colour. */
    public void setColor(int color) {
        this.color = color;
    }

    /** Typeface of the value labels: not drawn. */
    public void setValueTypeface(Typeface typeface) {
    }

    /** Colour of the point circles: not drawn. */
    public void setCircleColor(int color) {
    }

    /** Line width in dp. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /** Radius of the point circles: not drawn. */
    public void setCircleRadius(float radius) {
    }

    /** Whether the point circles have a hole: not drawn. */
    public void setDrawCircleHole(boolean enabled) {
    }

    /** Text size of the value labels: not drawn. */
    public void setValueTextSize(float size) {
    }

    /** Whether the area under the line is filled: not drawn. */
    public void setDrawFilled(boolean filled) {
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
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
