// Stand-in for the unserved FFmpegKit library (com.arthenica:ffmpeg-kit, withdrawn from Maven Central): only the members this app calls.
package com.arthenica.ffmpegkit;

import java.util.concurrent.atomic.AtomicLong;

/** One FFmpeg command run: its return code (null while running) and output. */
public class FFmpegSession {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long mSessionId = NEXT_ID.getAndIncrement();
    private volatile ReturnCode mReturnCode;
    private volatile String mOutput = "";

    FFmpegSession() {
    }

    void complete(ReturnCode returnCode, String output) {
        mOutput = output;
        mReturnCode = returnCode;
    }

    public long getSessionId() {
        return mSessionId;
    }

    public ReturnCode getReturnCode() {
        return mReturnCode;
    }

    public String getOutput() {
        return mOutput;
    }
}
