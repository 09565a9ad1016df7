// Stand-in for MPAndroidChart's LineChart: draws the entries of each data set as one polyline in
// the set's colour, scaled to the view; nothing more.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {

    /**
     * getAxisLeft, getAxisRight and getXAxis hand these out as AxisBase; MPAndroidChart returns
     * YAxis and XAxis objects from them and draws the axes.
     */
    private final AxisBase axisLeft = new AxisBase();
    private final AxisBase axisRight = new AxisBase();
    private final AxisBase xAxis = new AxisBase();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public AxisBase getAxisLeft() {
        return axisLeft;
    }

    public AxisBase getAxisRight() {
        return axisRight;
    }

    public AxisBase getXAxis() {
        return xAxis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, unlike MPAndroidChart, whose chart draws its
        // no-data text.
        if (data == null) {
            return;
        }
        // One scale for every set: the range of all x and y values.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float pad = 8 * density;
        float w = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * pad;
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * pad;
        float left = getPaddingLeft() + pad;
        float bottom = getHeight() - getPaddingBottom() - pad;
        float spanX = maxX > minX ? maxX - minX : 1;
        float spanY = maxY > minY ? maxY - minY : 1;

        for (ILineDataSet set : data.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (e.getX() - minX) / spanX * w;
                float y = bottom - (e.getY() - minY) / spanY * h;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(Math.max(1f, set.getLineWidth() * density));
            canvas.drawPath(path, paint);
        }
    }
}
