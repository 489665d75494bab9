// Stand-in for the unserved FFmpegKit library (com.arthenica:ffmpeg-kit, withdrawn from Maven Central): only the members this app calls.
package com.arthenica.ffmpegkit;

/** A session's exit value: 0 is success, 255 is cancel, anything else is failure. */
public class ReturnCode {
    public static final int SUCCESS = 0;
    public static final int CANCEL = 255;

    private final int mValue;

    public ReturnCode(int value) {
        mValue = value;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.mValue == SUCCESS;
    }

    public static boolean isCancel(ReturnCode returnCode) {
        return returnCode != null && returnCode.mValue == CANCEL;
    }

    @Override
    public String toString() {
        return String.valueOf(mValue);
    }
}
