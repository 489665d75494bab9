// Stand-in for androidx.media3:media3-transformer (served only at 1.11.1, which the app cannot mix with media3 1.10.1): only the members this app calls.
package androidx.media3.transformer;

import java.util.Collections;
import java.util.List;

/** The items an export works on. */
public final class Composition {
    public final List<EditedMediaItem> items;

    Composition(List<EditedMediaItem> items) {
        this.items = Collections.unmodifiableList(items);
    }
}
