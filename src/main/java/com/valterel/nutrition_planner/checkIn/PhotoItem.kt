/*
 * Photo or video entry with Gson JSON field names and a hand-written Parcelable form.
 * writeToParcel and CREATOR must handle the same fields in the same order: url, date, width,
 * height, videoUrl. The nullable Ints are encoded as a presence flag followed by the value.
 */
package com.valterel.nutrition_planner.checkIn

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PhotoItem(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("date")
    val date: String? = null,
    @SerializedName("width")
    val width: Int? = null,
    @SerializedName("height")
    val height: Int? = null,
    @SerializedName("video_url")
    val videoUrl: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoItem> = object : Parcelable.Creator<PhotoItem> {
            // Reads each nullable Int's flag first and reads the value only when the flag is
            // nonzero, mirroring writeToParcel.
            override fun createFromParcel(source: Parcel): PhotoItem = PhotoItem(
                url = source.readString(),
                date = source.readString(),
                width = if (source.readInt() == 0) null else source.readInt(),
                height = if (source.readInt() == 0) null else source.readInt(),
                videoUrl = source.readString()
            )
            override fun newArray(size: Int): Array<PhotoItem?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(date)
        // Writes 0 for null; otherwise writes 1 and then the value, so the reader knows whether a
        // second Int follows.
        if (width == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(width)
        }
        if (height == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(height)
        }
        dest.writeString(videoUrl)
    }


}
