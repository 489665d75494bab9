// Stand-in for the unserved FFmpegKit library (com.arthenica:ffmpeg-kit, withdrawn from Maven Central): only the members this app calls.
// FFmpeg is a native encoder and is not rebuilt here: no command is run, and every session ends with a failure code.
package com.arthenica.ffmpegkit;

public final class FFmpegKit {
    private FFmpegKit() {
    }

    /**
     * Starts a session for the command on a background thread; it completes at once with a
     * failure return code and an output explaining that FFmpeg is not available.
     */
    public static FFmpegSession executeAsync(final String command,
                                             final FFmpegSessionCompleteCallback completeCallback,
                                             final LogCallback logCallback,
                                             final StatisticsCallback statisticsCallback) {
        final FFmpegSession session = new FFmpegSession();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message = "FFmpeg is not available in this build; command not run: " + command;
                session.complete(new ReturnCode(1), message);
                if (logCallback != null) logCallback.apply(new Log(message));
                if (completeCallback != null) completeCallback.apply(session);
            }
        }, "ffmpegkit-session-" + session.getSessionId()).start();
        return session;
    }
}
