// Stand-in for the unserved MaterialIntroView library (com.github.iammert:MaterialIntroView, JitPack only): only the members this app calls.
package co.mobiwise.materialintro.shape;

/** How much of the target the cut-out covers. */
public enum Focus {
    ALL
}
