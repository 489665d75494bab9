/*
 * Pie chart renderer that differs from the library's only by guarding drawExtras behind a check on
 * the drawing bitmap.
 */
package com.valterel.nutrition_planner.pieChart;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

class WorkaroundPieChartRenderer extends PieChartRenderer {

    public WorkaroundPieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    // Skip drawing extras until the drawing bitmap has been created.
    @Override
    public void drawExtras(Canvas c) {
        // While mDrawBitmap is null, nothing is drawn for extras in that pass.
        if (mDrawBitmap != null) {
            super.drawExtras(c);
        }
    }
}
