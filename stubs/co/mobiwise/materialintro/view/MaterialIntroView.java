// Stand-in for the unserved MaterialIntroView library (com.github.iammert:MaterialIntroView, JitPack only): only the members this app calls.
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.prefs.PreferencesManager;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.Shape;
import co.mobiwise.materialintro.shape.ShapeType;
import co.mobiwise.materialintro.utils.Constants;

/**
 * A plain overlay over the activity (or dialog) window: the mask colour with the target cut out,
 * and a card with the title and info text. A tap dismisses it, records its usage id as shown and
 * calls the listener with that id.
 */
public class MaterialIntroView extends FrameLayout {
    /**
     * Each Builder setter writes straight into the fields of the one overlay it built. showIn
     * returns false without showing when idempotent is set and the usage id is already recorded.
     * Otherwise it posts to the decor view after the delay, where it measures the target relative
     * to the decor, puts the info card on the half away from the target and adds the full-screen
     * overlay. dispatchDraw paints the mask in an offscreen layer, so the CLEAR eraser cuts the
     * hole only in that layer, then draws the card on top. Only an ACTION_UP on the target, or
     * anywhere when dismissOnTouch is set, dismisses the overlay, and every touch is consumed.
     */
    private final Paint mEraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTargetRect = new RectF();
    private final LinearLayout mInfoCard;
    private final TextView mTitleView;
    private final TextView mInfoView;
    private View mTarget;
    private String mUsageId;
    private ShapeType mShapeType = ShapeType.CIRCLE;
    private Shape mCustomShape;
    private int mMaskColor = Constants.DEFAULT_MASK_COLOR;
    private int mDelayMillis;
    private int mTargetPadding;
    private boolean mIdempotent;
    private boolean mPerformClick;
    private boolean mDismissOnTouch;
    private MaterialIntroListener mListener;
    private PreferencesManager mPreferences;

    private MaterialIntroView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
        mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mPreferences = new PreferencesManager(context);
        int pad = dp(16);
        mInfoCard = new LinearLayout(context);
        mInfoCard.setOrientation(LinearLayout.VERTICAL);
        mInfoCard.setBackgroundColor(Color.WHITE);
        mInfoCard.setPadding(pad, pad, pad, pad);
        mTitleView = new TextView(context);
        mInfoView = new TextView(context);
        mInfoCard.addView(mTitleView);
        mInfoCard.addView(mInfoView);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pad, pad, pad, pad);
        addView(mInfoCard, lp);
    }

    /** Whether an intro with this usage id has already been shown. */
    public static boolean isDisplayed(Activity activity, String id) {
        return new PreferencesManager(activity).isDisplayed(id);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private boolean showIn(final Window window) {
        if (window == null) return false;
        if (mIdempotent && mPreferences.isDisplayed(mUsageId)) return false;
        final ViewGroup decor = (ViewGroup) window.getDecorView();
        decor.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTargetRect(decor);
                LayoutParams lp = (LayoutParams) mInfoCard.getLayoutParams();
                lp.gravity = mTargetRect.centerY() < decor.getHeight() / 2f ? Gravity.BOTTOM : Gravity.TOP;
                decor.addView(MaterialIntroView.this, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }, mDelayMillis);
        return true;
    }

    private void updateTargetRect(View root) {
        if (mTarget == null) {
            mTargetRect.setEmpty();
            return;
        }
        int[] target = new int[2];
        int[] self = new int[2];
        mTarget.getLocationInWindow(target);
        root.getLocationInWindow(self);
        float left = target[0] - self[0];
        float top = target[1] - self[1];
        mTargetRect.set(left, top, left + mTarget.getWidth(), top + mTarget.getHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null);
        canvas.drawColor(mMaskColor);
        if (!mTargetRect.isEmpty()) {
            if (mCustomShape != null) {
                mCustomShape.draw(canvas, mEraser, mTargetRect, mTargetPadding);
            } else if (mShapeType == ShapeType.RECTANGLE) {
                canvas.drawRect(mTargetRect.left - mTargetPadding, mTargetRect.top - mTargetPadding,
                        mTargetRect.right + mTargetPadding, mTargetRect.bottom + mTargetPadding, mEraser);
            } else {
                float radius = Math.max(mTargetRect.width(), mTargetRect.height()) / 2f + mTargetPadding;
                canvas.drawCircle(mTargetRect.centerX(), mTargetRect.centerY(), radius, mEraser);
            }
        }
        canvas.restoreToCount(layer);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return true;
        boolean onTarget = mTargetRect.contains(event.getX(), event.getY());
        if (onTarget || mDismissOnTouch) {
            dismiss();
            if (onTarget && mPerformClick && mTarget != null) mTarget.performClick();
        }
        return true;
    }

    private void dismiss() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        mPreferences.setDisplayed(mUsageId);
        if (mListener != null) mListener.onUserClicked(mUsageId);
    }

    public static class Builder {
        private final Activity mActivity;
        private final MaterialIntroView mView;

        public Builder(Activity activity) {
            mActivity = activity;
            mView = new MaterialIntroView(activity);
        }

        public Builder setTarget(View view) {
            mView.mTarget = view;
            return this;
        }

        public Builder setTitle(String title) {
            mView.mTitleView.setText(title);
            mView.mTitleView.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
            return this;
        }

        public Builder setInfoText(String text) {
            mView.mInfoView.setText(text);
            return this;
        }

        public Builder setUsageId(String id) {
            mView.mUsageId = id;
            return this;
        }

        public Builder setShape(ShapeType shape) {
            mView.mShapeType = shape;
            return this;
        }

        public Builder setCustomShape(Shape shape) {
            mView.mCustomShape = shape;
            return this;
        }

        /** The tip icon is not drawn here. */
        public Builder enableIcon(boolean enabled) {
            return this;
        }

        /** The dot animation is not drawn here. */
        public Builder enableDotAnimation(boolean enabled) {
            return this;
        }

        /** The overlay appears without a fade. */
        public Builder enableFadeAnimation(boolean enabled) {
            return this;
        }

        public Builder setMaskColor(int color) {
            mView.mMaskColor = color;
            return this;
        }

        public Builder setDelayMillis(int millis) {
            mView.mDelayMillis = millis;
            return this;
        }

        /** The cut-out always covers the whole target. */
        public Builder setFocusType(Focus focus) {
            return this;
        }

        /** The cut-out is always centred on the target. */
        public Builder setFocusGravity(FocusGravity gravity) {
            return this;
        }

        public Builder setTargetPadding(int padding) {
            mView.mTargetPadding = padding;
            return this;
        }

        public Builder setTextColor(int color) {
            mView.mInfoView.setTextColor(color);
            mView.mTitleView.setTextColor(color);
            return this;
        }

        public Builder setInfoTextSize(int sizeSp) {
            mView.mInfoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            return this;
        }

        public Builder setTitleTextSize(int sizeSp) {
            mView.mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            return this;
        }

        public Builder setTitleCenterHorizontal(boolean center) {
            mView.mTitleView.setGravity(center ? Gravity.CENTER_HORIZONTAL : Gravity.START);
            return this;
        }

        /** With idempotent set, an intro whose usage id was already shown is not shown again. */
        public Builder setIdempotent(boolean idempotent) {
            mView.mIdempotent = idempotent;
            return this;
        }

        /** A tap on the target also clicks the target. */
        public Builder performClick(boolean performClick) {
            mView.mPerformClick = performClick;
            return this;
        }

        /** Back presses go to the window underneath; the overlay waits for a tap. */
        public Builder dismissOnBackPress(boolean dismiss) {
            return this;
        }

        public Builder dismissOnTouch(boolean dismiss) {
            mView.mDismissOnTouch = dismiss;
            return this;
        }

        public Builder setListener(MaterialIntroListener listener) {
            mView.mListener = listener;
            return this;
        }

        /** Shows over the activity; null when the activity is finishing or it was already shown. */
        public MaterialIntroView show() {
            if (mActivity == null || mActivity.isFinishing()) return null;
            return mView.showIn(mActivity.getWindow()) ? mView : null;
        }

        /** Shows over the dialog's window; null when the dialog is not showing. */
        public MaterialIntroView show(Dialog dialog) {
            if (dialog == null || !dialog.isShowing()) return null;
            return mView.showIn(dialog.getWindow()) ? mView : null;
        }
    }
}
