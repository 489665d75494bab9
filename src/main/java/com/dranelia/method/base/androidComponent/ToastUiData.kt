/*
 * Carries the settings for one toast (placement, text, color resources, shadow, margins, duration)
 * so Android can pass it between components as a Parcelable. writeToParcel flattens the fields in
 * declaration order, and Creator, published through CREATOR, reads them back in that same order.
 */
package com.dranelia.method.base.androidComponent

import android.os.Parcel
import android.os.Parcelable

data class ToastUiData(
    val isBottom: Boolean = true,
    val message: String = "",
    val bgColorRes: Int = 0,
    val textColorRes: Int = 0,
    val shadowDp: Int = 0,
    val topMarginDp: Int = 24,
    val bottomMarginDp: Int = 0,
    val duration: Long = 0,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The boolean is written as 1 or 0, and any non-zero value reads back as true.
        parcel.writeInt(if (isBottom) 1 else 0)
        parcel.writeString(message)
        parcel.writeInt(bgColorRes)
        parcel.writeInt(textColorRes)
        parcel.writeInt(shadowDp)
        parcel.writeInt(topMarginDp)
        parcel.writeInt(bottomMarginDp)
        parcel.writeLong(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ToastUiData> {
        override fun createFromParcel(parcel: Parcel): ToastUiData {
            // Reads must follow the exact order of writeToParcel, since swapping two Int reads
            // would silently mix up fields such as the two margins.
            return ToastUiData(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<ToastUiData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ToastUiData> = Creator()
    }
}
