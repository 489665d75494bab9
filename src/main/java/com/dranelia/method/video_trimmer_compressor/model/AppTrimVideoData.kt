package com.dranelia.method.video_trimmer_compressor.model

import android.os.Parcel
import android.os.Parcelable

const val MIN_FRAME_RATE = 30
const val MIN_DIMENSION = 640
const val MIN_BIT_RATE = "150k"

/**
 * Trim configuration: source and output paths, title, trim limit and compression settings.
 */
data class AppTrimVideoData(
    /** Absolute path to the source video on the device. */
    var videoFilePath: String? = null,
    /** Title shown in the top bar. */
    var title: String = "Trim Video",
    /** Original file name of the source video. */
    var sourceFileName: String = "",
    /** Absolute path where the trimmed output file will be written. */
    var outputFilePath: String? = null,
    /** Maximum allowed trim duration in milliseconds. Example: 45_000L = 45 seconds. */
    var maxAllowedTrimTime: Long = 45_000,
    /** Encoder settings for the output video. */
    var compressOption: AppCompressVideoData = AppCompressVideoData()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must mirror createFromParcel. The compression settings go last, written
     * inline rather than as a nested Parcelable, so they are read back by calling
     * AppCompressVideoData.CREATOR directly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(videoFilePath)
        dest.writeString(title)
        dest.writeString(sourceFileName)
        dest.writeString(outputFilePath)
        dest.writeLong(maxAllowedTrimTime)
        compressOption.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<AppTrimVideoData> {
        /**
         * title and sourceFileName are written from non-null fields, so the !! reads hold for
         * parcels written by writeToParcel. A parcel with any other layout would throw here.
         */
        override fun createFromParcel(parcel: Parcel): AppTrimVideoData {
            return AppTrimVideoData(
                videoFilePath = parcel.readString(),
                title = parcel.readString()!!,
                sourceFileName = parcel.readString()!!,
                outputFilePath = parcel.readString(),
                maxAllowedTrimTime = parcel.readLong(),
                compressOption = AppCompressVideoData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AppTrimVideoData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppTrimVideoData> = Creator()
    }
}
