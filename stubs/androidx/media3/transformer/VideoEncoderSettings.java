// Stand-in for androidx.media3:media3-transformer (served only at 1.11.1, which the app cannot mix with media3 1.10.1): only the members this app calls.
package androidx.media3.transformer;

/** Requested video encoder settings (bitrate in bits per second, a MediaCodecInfo bitrate mode). */
public final class VideoEncoderSettings {
    public static final int NO_VALUE = -1;

    public final int bitrate;
    public final int bitrateMode;

    private VideoEncoderSettings(int bitrate, int bitrateMode) {
        this.bitrate = bitrate;
        this.bitrateMode = bitrateMode;
    }

    public static final class Builder {
        private int mBitrate = NO_VALUE;
        private int mBitrateMode = NO_VALUE;

        public Builder setBitrate(int bitrate) {
            mBitrate = bitrate;
            return this;
        }

        public Builder setBitrateMode(int bitrateMode) {
            mBitrateMode = bitrateMode;
            return this;
        }

        public VideoEncoderSettings build() {
            return new VideoEncoderSettings(mBitrate, mBitrateMode);
        }
    }
}
