// Stand-in for the unserved CircularProgressView library (com.github.vaibhav-lakhera:CircularProgressView, JitPack only): only the members this app calls.
// A View drawing a background ring and a progress arc, optionally animated.
package com.vaibhavlakhera.circularprogressview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressView extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private long mAnimateDuration = 300L;
    private float mShownProgress;
    private ValueAnimator mAnimator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set goes only to View, so the library's XML attributes for colors and widths
     * do nothing here. The grey track, the green arc and the 6 dp stroke are fixed.
     */
    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 6f * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.rgb(31, 192, 158));
    }

    /** Duration in milliseconds of animated progress changes. */
    public void setAnimateDuration(long duration) {
        mAnimateDuration = duration;
    }

    /** Sets progress out of 100, moving the arc there gradually when animate is true. */
    public void setProgress(int progress, boolean animate) {
        float target = Math.max(0, Math.min(100, progress));
        if (mAnimator != null) mAnimator.cancel();
        if (!animate) {
            mShownProgress = target;
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mShownProgress, target);
        mAnimator.setDuration(mAnimateDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShownProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mTrackPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        mArcBounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(mArcBounds, 0f, 360f, false, mTrackPaint);
        canvas.drawArc(mArcBounds, -90f, 360f * mShownProgress / 100f, false, mProgressPaint);
    }
}
