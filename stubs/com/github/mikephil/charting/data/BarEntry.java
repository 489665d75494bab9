// Stand-in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart, JitPack only): only the members this app calls.
package com.github.mikephil.charting.data;

/** A bar whose height is the sum of its stacked values. */
public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        this.yVals = vals;
    }

    public float[] getYVals() {
        return yVals;
    }

    private static float sum(float[] vals) {
        float total = 0f;
        if (vals != null) for (float v : vals) total += v;
        return total;
    }
}
