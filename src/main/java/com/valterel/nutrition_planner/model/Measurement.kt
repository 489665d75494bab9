/*
 * Carries a named value with its unit, mapped from JSON by Gson and made Parcelable by hand.
 * writeToParcel and the parcel constructor must use the same order: flag, value if present, unit,
 * then name.
 */
package com.valterel.nutrition_planner.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Measurement(
    @SerializedName("value")
    val value: Float?,
    @SerializedName("unit")
    val unit: String?,
    @SerializedName("name")
    val name: String?,
) : Parcelable {
    /**
     * Android looks up this companion by the name CREATOR to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<Measurement> {
        override fun createFromParcel(parcel: Parcel): Measurement {
            return Measurement(parcel)
        }

        override fun newArray(size: Int): Array<Measurement?> {
            return arrayOfNulls(size)
        }
    }

    // A leading int flag tells whether a value follows
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        parcel.readString(), parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 0 flag with no float after it lets the reader skip the value, so null comes back as
        // null.
        if (value == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(value)
        }

        dest.writeString(unit)
        dest.writeString(name)
    }
}
