// Stand-in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart, JitPack only): only the members this app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;
import java.util.List;

/**
 * Draws the slices into an off-screen bitmap (with the hole cut out), copies it to the canvas,
 * and then paints the hole colour in drawExtras.
 */
public class PieChartRenderer extends DataRenderer {
    protected final PieChart mChart;
    protected Bitmap mDrawBitmap;
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void drawData(Canvas c) {
        int width = (int) mViewPortHandler.getChartWidth();
        int height = (int) mViewPortHandler.getChartHeight();
        PieData data = mChart.getData();
        if (width <= 0 || height <= 0 || data == null || data.getDataSets().isEmpty()) return;
        if (mDrawBitmap == null || mDrawBitmap.getWidth() != width || mDrawBitmap.getHeight() != height) {
            mDrawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        mDrawBitmap.eraseColor(Color.TRANSPARENT);
        Canvas bitmapCanvas = new Canvas(mDrawBitmap);

        PieDataSet set = data.getDataSets().get(0);
        List<PieEntry> entries = set.getEntries();
        float total = 0f;
        for (PieEntry e : entries) total += Math.abs(e.getValue());
        RectF oval = circleBounds();
        if (total > 0f) {
            float angle = mChart.getRotationAngle();
            for (int i = 0; i < entries.size(); i++) {
                float sweep = 360f * Math.abs(entries.get(i).getValue()) / total * mAnimator.getPhaseY();
                mSlicePaint.setColor(set.getColor(i));
                bitmapCanvas.drawArc(oval, angle, sweep, true, mSlicePaint);
                angle += sweep;
            }
        }
        float holeRadius = holeRadius(oval);
        if (holeRadius > 0f) bitmapCanvas.drawCircle(oval.centerX(), oval.centerY(), holeRadius, mClearPaint);
        c.drawBitmap(mDrawBitmap, 0f, 0f, null);
    }

    /**
     * Unlike the library's renderer, which also draws a translucent ring out to the transparent
     * circle radius and the centre text, this stub paints only the solid hole. The setting for
     * rounded slices is never read, and slice values are never drawn.
     */
    @Override
    public void drawExtras(Canvas c) {
        RectF oval = circleBounds();
        float holeRadius = holeRadius(oval);
        if (holeRadius <= 0f) return;
        mHolePaint.setColor(mChart.getHoleColor());
        c.drawCircle(oval.centerX(), oval.centerY(), holeRadius, mHolePaint);
    }

    private RectF circleBounds() {
        RectF content = mViewPortHandler.getContentRect();
        float radius = Math.min(content.width(), content.height()) / 2f;
        return new RectF(content.centerX() - radius, content.centerY() - radius,
                content.centerX() + radius, content.centerY() + radius);
    }

    private float holeRadius(RectF oval) {
        return oval.width() / 2f * mChart.getHoleRadius() / 100f;
    }
}
