// Stand-in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart, JitPack only): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import java.util.List;

/** Vertical bars from zero to each entry's value, one colour per entry from its data set. */
public class BarChart extends BarLineChartBase<BarData> {
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return mData;
    }

    @Override
    protected boolean startAtZero() {
        return true;
    }

    @Override
    protected float tapTolerance() {
        return mData == null ? 0.5f : mData.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        float density = getResources().getDisplayMetrics().density;
        float[] pts = new float[4];
        List<BarDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                pts[0] = e.getX() - half;
                pts[1] = e.getY();
                pts[2] = e.getX() + half;
                pts[3] = 0f;
                mLeftAxisTransformer.pointValuesToPixel(pts);
                mBarPaint.setColor(set.getColor(i));
                canvas.drawRect(pts[0], Math.min(pts[1], pts[3]), pts[2], Math.max(pts[1], pts[3]), mBarPaint);
                if (isHighlighted(e.getX(), s)) {
                    // The highlight is always this fixed translucent black overlay, whereas
                    // MPAndroidChart takes the highlight colour and alpha from the data set (black
                    // at 120 by default), so a changed set highlight colour has no effect in this
                    // stub.
                    mBarPaint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(pts[0], Math.min(pts[1], pts[3]), pts[2], Math.max(pts[1], pts[3]), mBarPaint);
                }
                if (set.isDrawValuesEnabled() && set.getValueTextSize() > 0f) {
                    mLabelPaint.setColor(set.getValueTextColor());
                    mLabelPaint.setTextAlign(Paint.Align.CENTER);
                    mLabelPaint.setTextSize(set.getValueTextSize() * density);
                    canvas.drawText(set.getValueFormatter().getPointLabel(e), (pts[0] + pts[2]) / 2f,
                            Math.min(pts[1], pts[3]) - 2f * density, mLabelPaint);
                }
            }
        }
    }
}
