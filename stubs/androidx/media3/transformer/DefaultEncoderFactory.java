// Stand-in for androidx.media3:media3-transformer (served only at 1.11.1, which the app cannot mix with media3 1.10.1): only the members this app calls.
package androidx.media3.transformer;

import android.content.Context;

/** Holds the requested encoder settings; no encoder is created in this build. */
public final class DefaultEncoderFactory {
    public final VideoEncoderSettings requestedVideoEncoderSettings;
    public final AudioEncoderSettings requestedAudioEncoderSettings;

    private DefaultEncoderFactory(VideoEncoderSettings video, AudioEncoderSettings audio) {
        requestedVideoEncoderSettings = video;
        requestedAudioEncoderSettings = audio;
    }

    public static final class Builder {
        private VideoEncoderSettings mVideo;
        private AudioEncoderSettings mAudio;

        public Builder(Context context) {
        }

        public Builder setRequestedVideoEncoderSettings(VideoEncoderSettings settings) {
            mVideo = settings;
            return this;
        }

        public Builder setRequestedAudioEncoderSettings(AudioEncoderSettings settings) {
            mAudio = settings;
            return this;
        }

        public DefaultEncoderFactory build() {
            return new DefaultEncoderFactory(mVideo, mAudio);
        }
    }
}
