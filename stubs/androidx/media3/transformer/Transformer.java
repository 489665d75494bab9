// Stand-in for androidx.media3:media3-transformer (served only at 1.11.1, which the app cannot mix with media3 1.10.1): only the members this app calls.
// The video encoder is not rebuilt here: start() accepts the job and then reports an error to the listeners.
package androidx.media3.transformer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Transformer {
    public static final int PROGRESS_STATE_NOT_STARTED = 0;
    public static final int PROGRESS_STATE_AVAILABLE = 2;
    public static final int PROGRESS_STATE_UNAVAILABLE = 3;

    /** Told how an export ended; both methods do nothing unless overridden. */
    public interface Listener {
        default void onCompleted(Composition composition, ExportResult exportResult) {
        }

        default void onError(Composition composition, ExportResult exportResult, ExportException exportException) {
        }
    }

    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    private Handler mHandler;
    private boolean mRunning;

    private Transformer() {
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    /** Starts exporting the item to path; the export fails, reported on this thread's looper. */
    public void start(EditedMediaItem editedMediaItem, final String path) {
        if (mRunning) throw new IllegalStateException("There is already an export in progress.");
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        mHandler = new Handler(looper);
        mRunning = true;
        final Composition composition = new Composition(Collections.singletonList(editedMediaItem));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mRunning) return;
                mRunning = false;
                ExportException error = new ExportException(
                        "Video export is not available in this build (no encoder): " + path,
                        ExportException.ERROR_CODE_ENCODER_INIT_FAILED);
                ExportResult result = new ExportResult(0L, 0L);
                for (Listener listener : mListeners) listener.onError(composition, result, error);
            }
        });
    }

    /** No progress is ever available: the export never gets past starting. */
    public int getProgress(ProgressHolder progressHolder) {
        return mRunning ? PROGRESS_STATE_UNAVAILABLE : PROGRESS_STATE_NOT_STARTED;
    }

    public void cancel() {
        mRunning = false;
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }

    public static final class Builder {
        private String mVideoMimeType;
        private String mAudioMimeType;
        private DefaultEncoderFactory mEncoderFactory;

        public Builder(Context context) {
        }

        public Builder setVideoMimeType(String mimeType) {
            mVideoMimeType = mimeType;
            return this;
        }

        public Builder setAudioMimeType(String mimeType) {
            mAudioMimeType = mimeType;
            return this;
        }

        public Builder setEncoderFactory(DefaultEncoderFactory encoderFactory) {
            mEncoderFactory = encoderFactory;
            return this;
        }

        public Transformer build() {
            return new Transformer();
        }
    }
}
