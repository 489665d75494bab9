// Stand-in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart, JitPack only): only the members this app calls.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** Maps chart values to pixels inside the content rectangle, and back. */
public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float mXMin = 0f;
    private float mXRange = 1f;
    private float mYMin = 0f;
    private float mYRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXMin = xChartMin;
        mXRange = deltaX == 0f ? 1f : deltaX;
        mYMin = yChartMin;
        mYRange = deltaY == 0f ? 1f : deltaY;
    }

    /** Converts x,y value pairs in place to pixel positions. */
    public void pointValuesToPixel(float[] pts) {
        RectF r = mViewPortHandler.getContentRect();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = r.left + (pts[i] - mXMin) / mXRange * r.width();
            pts[i + 1] = r.bottom - (pts[i + 1] - mYMin) / mYRange * r.height();
        }
    }

    public float valueXForPixel(float px) {
        RectF r = mViewPortHandler.getContentRect();
        return r.width() == 0f ? mXMin : mXMin + (px - r.left) / r.width() * mXRange;
    }
}
