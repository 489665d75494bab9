// Stand-in for the unserved MaterialShowcaseView library (com.github.deano2390:MaterialShowcaseView, JitPack only): only the members this app calls.
package uk.co.deanwild.materialshowcaseview;

import android.graphics.Color;

/** Settings shared by the items of a sequence. */
public class ShowcaseConfig {
    private int mMaskColor = Color.parseColor("#dd335075");
    private long mDelay = 0L;

    public int getMaskColor() {
        return mMaskColor;
    }

    public void setMaskColor(int maskColor) {
        mMaskColor = maskColor;
    }

    /** Milliseconds before each item appears. */
    public long getDelay() {
        return mDelay;
    }

    public void setDelay(long delay) {
        mDelay = delay;
    }
}
