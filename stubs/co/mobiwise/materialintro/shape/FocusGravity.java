// Stand-in for the unserved MaterialIntroView library (com.github.iammert:MaterialIntroView, JitPack only): only the members this app calls.
package co.mobiwise.materialintro.shape;

/** Which part of the target the cut-out is centred on. */
public enum FocusGravity {
    CENTER
}
