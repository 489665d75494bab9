// Stand-in for the unserved MaterialIntroView library (com.github.iammert:MaterialIntroView, JitPack only): only the members this app calls.
package co.mobiwise.materialintro.animation;

/** Called when the user dismisses an intro, with the intro's usage id. */
public interface MaterialIntroListener {
    void onUserClicked(String materialIntroViewId);
}
