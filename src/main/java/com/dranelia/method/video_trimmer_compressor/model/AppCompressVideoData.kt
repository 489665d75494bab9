package com.dranelia.method.video_trimmer_compressor.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Encoder-side compression settings: output frame rate, frame size and target bitrate.
 */
data class AppCompressVideoData(

    /** Output frame rate (default 30). */
    var frameRate: Int = 30,

    /** Source video frame rate when known, 0 otherwise. */
    var sourceFrameRate: Int = 0,

    /** Output frame width (pixels). */
    var width: Int = 640,

    /** Output frame height (pixels). */
    var height: Int = 640,

    /** Target output bitrate; 0 when not set. */
    var targetBitrateBps: Long = 0,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order must match createFromParcel exactly: four ints, then one long. A new field
     * must be appended in both places, because AppTrimVideoData embeds this layout inline.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(frameRate)
        dest.writeInt(sourceFrameRate)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeLong(targetBitrateBps)
    }

    class Creator : Parcelable.Creator<AppCompressVideoData> {
        override fun createFromParcel(parcel: Parcel): AppCompressVideoData =
            AppCompressVideoData(
                frameRate = parcel.readInt(),
                sourceFrameRate = parcel.readInt(),
                width = parcel.readInt(),
                height = parcel.readInt(),
                targetBitrateBps = parcel.readLong()
            )

        override fun newArray(size: Int): Array<AppCompressVideoData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppCompressVideoData> = Creator()
    }
}
