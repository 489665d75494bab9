// Stand-in for the unserved FFmpegKit library (com.arthenica:ffmpeg-kit, withdrawn from Maven Central): only the members this app calls.
package com.arthenica.ffmpegkit;

/** One line of a session's log. */
public class Log {
    private final String mMessage;

    public Log(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
