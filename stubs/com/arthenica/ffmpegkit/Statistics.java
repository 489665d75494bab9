// Stand-in for the unserved FFmpegKit library (com.arthenica:ffmpeg-kit, withdrawn from Maven Central): only the members this app calls.
package com.arthenica.ffmpegkit;

/** Progress of a running session; time is the position reached, in milliseconds. */
public class Statistics {
    private final double mTime;

    public Statistics(double time) {
        mTime = time;
    }

    public double getTime() {
        return mTime;
    }
}
