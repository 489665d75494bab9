// Stand-in for the unserved MaterialIntroView library (com.github.iammert:MaterialIntroView, JitPack only): only the members this app calls.
package co.mobiwise.materialintro.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** A custom cut-out: clears its area of the mask with the given eraser paint. */
public abstract class Shape {
    public abstract void draw(Canvas canvas, Paint eraser, RectF target, int padding);
}
