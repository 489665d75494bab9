// Stand-in for the unserved MaterialShowcaseView library (com.github.deano2390:MaterialShowcaseView, JitPack only): only the members this app calls.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows its items one after another as a plain full-screen overlay with the item's text and
 * dismiss button; a tap moves to the next item. A sequence id that has run to the end is
 * remembered and not shown again.
 */
public class MaterialShowcaseSequence {
    private static final String PREFS = "material_showcaseview_prefs";

    private final Activity mActivity;
    private final String mSequenceId;
    private final List<String[]> mTexts = new ArrayList<>();
    private ShowcaseConfig mConfig = new ShowcaseConfig();
    private int mIndex;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        mActivity = activity;
        mSequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        mConfig = config;
    }

    /**
     * The target view here only decides whether a null item is skipped; unlike the library, which
     * cuts a highlight around the target in the mask, this stub draws no highlight and centres the
     * text.
     */
    public MaterialShowcaseSequence addSequenceItem(View targetView, String content, String dismissText) {
        if (targetView != null) {
            mTexts.add(new String[]{content, dismissText});
        }
        return this;
    }

    public void start() {
        if (mActivity == null || mActivity.isFinishing() || hasFired()) return;
        mIndex = 0;
        showNext();
    }

    private void showNext() {
        if (mIndex >= mTexts.size()) {
            if (mSequenceId != null) prefs().edit().putBoolean("status_" + mSequenceId, true).apply();
            return;
        }
        final String[] texts = mTexts.get(mIndex++);
        final ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        decor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mActivity.isFinishing()) return;
                final FrameLayout overlay = new FrameLayout(mActivity);
                overlay.setBackgroundColor(mConfig.getMaskColor());
                overlay.setClickable(true);
                LinearLayout box = new LinearLayout(mActivity);
                box.setOrientation(LinearLayout.VERTICAL);
                box.setGravity(Gravity.CENTER_HORIZONTAL);
                int pad = (int) (24 * mActivity.getResources().getDisplayMetrics().density);
                box.setPadding(pad, pad, pad, pad);
                TextView content = new TextView(mActivity);
                content.setText(texts[0]);
                content.setTextColor(Color.WHITE);
                TextView dismiss = new TextView(mActivity);
                dismiss.setText(texts[1]);
                dismiss.setTextColor(Color.WHITE);
                dismiss.setPadding(0, pad, 0, 0);
                box.addView(content);
                box.addView(dismiss);
                overlay.addView(box, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                // A tap anywhere on the overlay moves on in this stub, while the library by
                // default waits for its dismiss button.
                overlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        decor.removeView(overlay);
                        showNext();
                    }
                });
                decor.addView(overlay, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }, mConfig.getDelay());
    }

    private boolean hasFired() {
        return mSequenceId != null && prefs().getBoolean("status_" + mSequenceId, false);
    }

    private SharedPreferences prefs() {
        return mActivity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }
}
