// Stand-in for the unserved FFmpegKit library (com.arthenica:ffmpeg-kit, withdrawn from Maven Central): only the members this app calls.
package com.arthenica.ffmpegkit;

public interface LogCallback {
    void apply(Log log);
}
