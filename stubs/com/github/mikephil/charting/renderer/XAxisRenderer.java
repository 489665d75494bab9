// Stand-in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart, JitPack only): only the members this app calls.
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Works out where the x-axis labels go for the visible range and draws them. */
public class XAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Fills the axis' label positions (mEntries) for values from min to max. */
    public void computeAxis(float min, float max, boolean inverted) {
        if (inverted) {
            float t = min;
            min = max;
            max = t;
        }
        int count = mXAxis.getLabelCount();
        float range = Math.abs(max - min);
        float[] entries;
        // A zero range gives one label at min here, while the library leaves the axis with no
        // labels.
        if (range == 0f) {
            entries = new float[]{min};
        } else if (mXAxis.isForceLabelsEnabled()) {
            float step = range / (count - 1);
            entries = new float[count];
            for (int i = 0; i < count; i++) entries[i] = min + i * step;
        } else {
            // The step is used as computed here. The library first rounds it to one significant
            // digit, and raises it to the next power of ten when that digit is above 5.
            float step = range / count;
            if (mXAxis.isGranularityEnabled() && step < mXAxis.getGranularity()) step = mXAxis.getGranularity();
            float first = (float) Math.ceil(min / step) * step;
            // The centring offset goes into mEntries here; the library keeps mEntries uncentred
            // and puts the centred positions in a separate array.
            float offset = mXAxis.isCenterAxisLabelsEnabled() ? step / 2f : 0f;
            int n = 0;
            for (float v = first; v + offset <= max + step * 1e-4f; v += step) n++;
            entries = new float[n];
            for (int i = 0; i < n; i++) entries[i] = first + i * step + offset;
        }
        mXAxis.mEntries = entries;
        mXAxis.mEntryCount = entries.length;
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        float density = Resources.getSystem().getDisplayMetrics().density;
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize() * density);
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        RectF content = mViewPortHandler.getContentRect();
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? content.bottom + mAxisLabelPaint.getTextSize() + 2f * density
                : content.top - 4f * density;
        float[] pt = new float[2];
        for (int i = 0; i < mXAxis.mEntries.length; i++) {
            pt[0] = mXAxis.mEntries[i];
            pt[1] = 0f;
            mTrans.pointValuesToPixel(pt);
            if (pt[0] < content.left - 1f || pt[0] > content.right + 1f) continue;
            String label = mXAxis.getFormattedLabel(i);
            float x = pt[0];
            // Every label is clamped inside the chart width here, while the library shifts only
            // the first and last labels.
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float half = mAxisLabelPaint.measureText(label) / 2f;
                x = Math.max(half, Math.min(mViewPortHandler.getChartWidth() - half, x));
            }
            c.drawText(label, x, y, mAxisLabelPaint);
        }
    }
}
