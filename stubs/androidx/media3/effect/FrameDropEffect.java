// Stand-in for androidx.media3:media3-effect (served only at 1.11.1, which the app cannot mix with media3 1.10.1): only the members this app calls.
package androidx.media3.effect;

import androidx.media3.common.Effect;

/** Drops frames to reach a target frame rate; here it only records the request. */
public final class FrameDropEffect implements Effect {
    private final float mTargetFrameRate;

    private FrameDropEffect(float targetFrameRate) {
        mTargetFrameRate = targetFrameRate;
    }

    public static FrameDropEffect createDefaultFrameDropEffect(float targetFrameRate) {
        return new FrameDropEffect(targetFrameRate);
    }
}
