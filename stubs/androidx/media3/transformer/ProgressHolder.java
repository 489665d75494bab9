// Stand-in for androidx.media3:media3-transformer (served only at 1.11.1, which the app cannot mix with media3 1.10.1): only the members this app calls.
package androidx.media3.transformer;

/** Receives an export's progress in percent from Transformer.getProgress. */
public final class ProgressHolder {
    public int progress;
}
