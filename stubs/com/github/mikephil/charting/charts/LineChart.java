// Stand-in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart, JitPack only): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Each data set as a line through its entries (sorted by x), with optional fill, circles and values. */
public class LineChart extends BarLineChartBase<LineData> {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float tapTolerance() {
        return visibleXRange() / 20f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        RectF content = mViewPortHandler.getContentRect();
        for (ILineDataSet set : mData.getDataSets()) {
            List<Entry> entries = new ArrayList<>(set.getEntries());
            if (entries.isEmpty()) continue;
            // This stub sorts a copy, so unsorted entries still draw left to right; MPAndroidChart
            // does not sort at draw time and expects entries already sorted by x.
            Collections.sort(entries, new Comparator<Entry>() {
                @Override
                public int compare(Entry a, Entry b) {
                    return Float.compare(a.getX(), b.getX());
                }
            });
            float[] pts = new float[entries.size() * 2];
            for (int i = 0; i < entries.size(); i++) {
                pts[2 * i] = entries.get(i).getX();
                pts[2 * i + 1] = entries.get(i).getY();
            }
            mLeftAxisTransformer.pointValuesToPixel(pts);
            Path line = new Path();
            line.moveTo(pts[0], pts[1]);
            for (int i = 1; i < entries.size(); i++) line.lineTo(pts[2 * i], pts[2 * i + 1]);

            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(pts[pts.length - 2], content.bottom);
                fill.lineTo(pts[0], content.bottom);
                fill.close();
                mLinePaint.setStyle(Paint.Style.FILL);
                mLinePaint.setColor(set.getFillColor());
                mLinePaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mLinePaint);
            }
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setColor(set.getColor(0));
            mLinePaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(line, mLinePaint);

            mLinePaint.setStyle(Paint.Style.FILL);
            mLabelPaint.setColor(set.getValueTextColor());
            mLabelPaint.setTextAlign(Paint.Align.CENTER);
            mLabelPaint.setTextSize(set.getValueTextSize() * density);
            for (int i = 0; i < entries.size(); i++) {
                float x = pts[2 * i];
                float y = pts[2 * i + 1];
                if (set.isDrawCirclesEnabled()) {
                    mLinePaint.setColor(set.getCircleColor());
                    // Circles are drawn solid in the circle colour, whereas MPAndroidChart by
                    // default also draws a hole of its own colour in each circle.
                    canvas.drawCircle(x, y, set.getCircleRadius() * density, mLinePaint);
                }
                if (set.isDrawValuesEnabled() && set.getValueTextSize() > 0f) {
                    canvas.drawText(set.getValueFormatter().getPointLabel(entries.get(i)), x,
                            y - (set.getCircleRadius() + 3f) * density, mLabelPaint);
                }
            }
        }
    }
}
