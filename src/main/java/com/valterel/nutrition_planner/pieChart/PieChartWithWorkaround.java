/*
 * Pie chart view that replaces the default renderer with WorkaroundPieChartRenderer, which skips
 * extras while its drawing bitmap is missing.
 */
package com.valterel.nutrition_planner.pieChart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;

public class PieChartWithWorkaround extends PieChart {
    
    public PieChartWithWorkaround(Context context) {
        super(context);
        
        // All three constructors repeat this line, so a chart inflated from XML and one built in
        // code get the same renderer.
        this.setRenderer(new WorkaroundPieChartRenderer(this, this.mAnimator, this.mViewPortHandler));
    }
    
    public PieChartWithWorkaround(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.setRenderer(new WorkaroundPieChartRenderer(this, this.mAnimator, this.mViewPortHandler));
    }
    
    public PieChartWithWorkaround(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        this.setRenderer(new WorkaroundPieChartRenderer(this, this.mAnimator, this.mViewPortHandler));
    }

}
