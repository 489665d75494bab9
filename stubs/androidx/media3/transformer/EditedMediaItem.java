// Stand-in for androidx.media3:media3-transformer (served only at 1.11.1, which the app cannot mix with media3 1.10.1): only the members this app calls.
package androidx.media3.transformer;

import androidx.media3.common.MediaItem;

/** A media item with the effects to apply to it. */
public final class EditedMediaItem {
    public final MediaItem mediaItem;
    public final Effects effects;

    private EditedMediaItem(MediaItem mediaItem, Effects effects) {
        this.mediaItem = mediaItem;
        this.effects = effects;
    }

    public static final class Builder {
        private final MediaItem mMediaItem;
        private Effects mEffects;

        public Builder(MediaItem mediaItem) {
            mMediaItem = mediaItem;
        }

        public Builder setEffects(Effects effects) {
            mEffects = effects;
            return this;
        }

        public EditedMediaItem build() {
            return new EditedMediaItem(mMediaItem, mEffects);
        }
    }
}
