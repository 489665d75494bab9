// Stand-in for the unserved MaterialIntroView library (com.github.iammert:MaterialIntroView, JitPack only): only the members this app calls.
package co.mobiwise.materialintro.shape;

/** Outline of the cut-out around the target. */
public enum ShapeType {
    CIRCLE, RECTANGLE
}
