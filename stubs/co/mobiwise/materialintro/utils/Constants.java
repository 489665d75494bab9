// Stand-in for the unserved MaterialIntroView library (com.github.iammert:MaterialIntroView, JitPack only): only the members this app calls.
package co.mobiwise.materialintro.utils;

public final class Constants {
    public static final int DEFAULT_MASK_COLOR = 0x70000000;
    public static final int DEFAULT_COLOR_TEXTVIEW_INFO = 0xFF000000;

    private Constants() {
    }
}
