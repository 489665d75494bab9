// Stand-in for androidx.media3:media3-transformer (served only at 1.11.1, which the app cannot mix with media3 1.10.1): only the members this app calls.
package androidx.media3.transformer;

/** Requested audio encoder settings (bitrate in bits per second). */
public final class AudioEncoderSettings {
    public static final int NO_VALUE = -1;

    public final int bitrate;

    private AudioEncoderSettings(int bitrate) {
        this.bitrate = bitrate;
    }

    public static final class Builder {
        private int mBitrate = NO_VALUE;

        public Builder setBitrate(int bitrate) {
            mBitrate = bitrate;
            return this;
        }

        public AudioEncoderSettings build() {
            return new AudioEncoderSettings(mBitrate);
        }
    }
}
