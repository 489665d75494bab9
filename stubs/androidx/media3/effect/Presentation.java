// Stand-in for androidx.media3:media3-effect (served only at 1.11.1, which the app cannot mix with media3 1.10.1): only the members this app calls.
package androidx.media3.effect;

import androidx.media3.common.Effect;

/** Resizes video frames to fit the given size; here it only records the request. */
public final class Presentation implements Effect {
    public static final int LAYOUT_SCALE_TO_FIT = 0;

    private final int mWidth;
    private final int mHeight;
    private final int mLayout;

    private Presentation(int width, int height, int layout) {
        mWidth = width;
        mHeight = height;
        mLayout = layout;
    }

    public static Presentation createForWidthAndHeight(int width, int height, int layout) {
        return new Presentation(width, height, layout);
    }
}
