// Stand-in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart, JitPack only): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import java.util.List;

/**
 * A chart with an x axis and left/right y axes. It shows a window of the x range (the visible
 * range), starting at the data's left edge until moveViewToX moves it.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    /**
     * The drag and scale flags are stored but never read in this stub, so no drag or pinch gesture
     * moves the view, unlike MPAndroidChart, where both are on by default.
     */
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;
    protected float mVisibleXRangeMinimum = 0f;
    protected float mVisibleXRangeMaximum = Float.MAX_VALUE;
    protected float mViewStartX = Float.NaN;
    protected final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
        invalidate();
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setVisibleXRange(float minXRange, float maxXRange) {
        mVisibleXRangeMinimum = minXRange;
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
        invalidate();
    }

    /** Scrolls so the visible window starts at x (kept within the data). */
    public void moveViewToX(float xValue) {
        mViewStartX = xValue;
        invalidate();
    }

    protected float xChartMin() {
        return mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : mData.getXMin();
    }

    protected float xChartMax() {
        return mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : mData.getXMax();
    }

    protected float visibleXRange() {
        float total = xChartMax() - xChartMin();
        if (total <= 0f) total = 1f;
        float range = Math.min(total, mVisibleXRangeMaximum);
        return Math.max(range, Math.min(total, mVisibleXRangeMinimum));
    }

    protected float visibleXStart() {
        float min = xChartMin();
        float start = Float.isNaN(mViewStartX) ? min : mViewStartX;
        float maxStart = Math.max(min, xChartMax() - visibleXRange());
        return Math.max(min, Math.min(maxStart, start));
    }

    /** Bar charts keep zero in view; line charts fit the values. */
    protected boolean startAtZero() {
        return false;
    }

    /** How far (in x units) a tap may be from an entry and still pick it. */
    protected abstract float tapTolerance();

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void drawChart(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float yMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : mData.getYMin();
        float yMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : mData.getYMax();
        if (startAtZero()) {
            yMin = Math.min(yMin, 0f);
            yMax = Math.max(yMax, 0f);
        }
        if (!mAxisLeft.isAxisMaxCustom()) yMax += (yMax - yMin) * mAxisLeft.getSpaceTop() / 100f;
        if (yMax <= yMin) yMax = yMin + 1f;

        boolean bottomLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()
                && mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        boolean topLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() && !bottomLabels;
        // Fixed margins stand in for MPAndroidChart's offsets, which it measures from the axis
        // label text: 40 dp beside an enabled y axis, 20 dp for x labels, and 8 dp otherwise.
        mViewPortHandler.restrainViewPort(
                (mAxisLeft.isEnabled() ? 40f : 8f) * density,
                (topLabels ? 20f : 8f) * density,
                (mAxisRight.isEnabled() ? 40f : 8f) * density,
                (bottomLabels ? 20f : 8f) * density);

        float xStart = visibleXStart();
        float xRange = visibleXRange();
        mLeftAxisTransformer.prepareMatrixValuePx(xStart, xRange, yMax - yMin, yMin);
        // Both transformers get the left axis range, whereas MPAndroidChart scales the right axis
        // from its own data sets and its own minimum and maximum settings.
        mRightAxisTransformer.prepareMatrixValuePx(xStart, xRange, yMax - yMin, yMin);
        RectF content = mViewPortHandler.getContentRect();

        mXAxisRenderer.computeAxis(xStart, xStart + xRange, false);
        float[] pt = new float[2];
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mGridPaint.setColor(mXAxis.getGridColor());
            for (float x : mXAxis.mEntries) {
                pt[0] = x;
                pt[1] = yMin;
                mLeftAxisTransformer.pointValuesToPixel(pt);
                canvas.drawLine(pt[0], content.top, pt[0], content.bottom, mGridPaint);
            }
        }
        drawYAxis(canvas, mAxisLeft, yMin, yMax, content.left - 4f * density, Paint.Align.RIGHT);
        drawYAxis(canvas, mAxisRight, yMin, yMax, content.right + 4f * density, Paint.Align.LEFT);
        mXAxisRenderer.renderAxisLabels(canvas);

        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restore();
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float min, float max, float labelX, Paint.Align align) {
        if (!axis.isEnabled()) return;
        int count = axis.getLabelCount();
        axis.mEntries = new float[count];
        axis.mEntryCount = count;
        // Labels are always spread evenly from min to max, as MPAndroidChart does only when labels
        // are forced; without force, MPAndroidChart picks rounded intervals.
        for (int i = 0; i < count; i++) axis.mEntries[i] = min + (max - min) * i / (count - 1);
        RectF content = mViewPortHandler.getContentRect();
        float[] pt = new float[2];
        mGridPaint.setColor(axis.getGridColor());
        mLabelPaint.setColor(axis.getTextColor());
        mLabelPaint.setTextAlign(align);
        mLabelPaint.setTextSize(axis.getTextSize() * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            pt[0] = 0f;
            pt[1] = axis.mEntries[i];
            mLeftAxisTransformer.pointValuesToPixel(pt);
            if (axis.isDrawGridLinesEnabled()) canvas.drawLine(content.left, pt[1], content.right, pt[1], mGridPaint);
            if (axis.isDrawLabelsEnabled()) canvas.drawText(axis.getFormattedLabel(i), labelX, pt[1], mLabelPaint);
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        float xValue = mLeftAxisTransformer.valueXForPixel(x);
        float best = tapTolerance();
        Highlight found = null;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            for (Entry e : sets.get(i).getEntries()) {
                float d = Math.abs(e.getX() - xValue);
                if (d <= best) {
                    best = d;
                    found = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return found;
    }
}
