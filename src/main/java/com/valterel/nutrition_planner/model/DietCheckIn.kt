package com.valterel.nutrition_planner.model

import android.os.Parcel
import android.os.Parcelable
import com.bumptech.glide.load.model.GlideUrl
import com.valterel.nutrition_planner.checkIn.ImageItem
import kotlinx.parcelize.parcelableCreator
import com.valterel.nutrition_planner.utils.NPApiClient
import com.dranelia.method.common.dataHelper.extensions.toFloatOrZero
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.annotations.SerializedName
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class DietCheckIn(
    @SerializedName("weight")
    val weight: String?,
    @SerializedName("goal_weight")
    val goalWeight: String?,
    @SerializedName("weight_type")
    val weightType: String?,
    @SerializedName("time")
    val time: Long?,
    @SerializedName("measurements")
    val measurements: ArrayList<Measurement>?,
    @SerializedName("files")
    val files: ArrayList<ImageItem>?,
    @SerializedName("sleep_rating")
    val sleepRating: String?,
    @SerializedName("energy_rating")
    val energyRating: String?,
    @SerializedName("appetite_rating")
    val appetiteRating: String?,
    @SerializedName("protein")
    val protein: String?,
    @SerializedName("fat")
    val fat: String?,
    @SerializedName("carbs")
    val carbs: String?,
    @SerializedName("calories")
    val calories: String?,
    @SerializedName("goal")
    val goal: String?,
    @SerializedName("activity_level")
    val activityLevel: String?,
    @SerializedName("diet_notes")
    val dietNotes: String?,
    @SerializedName("check_in_from")
    val checkInFrom: String?,
    @SerializedName("checkin_index")
    val checkInIndex: Int?
): Parcelable {
    /**
     * time holds seconds, so it is scaled to milliseconds (1_700_000_000 becomes
     * 1_700_000_000_000). A missing time falls back to now.
     */
    val validTime: Long
        get() = time?.times(1000) ?: System.currentTimeMillis()
    /**
     * Unlike validTime, a missing time maps to the epoch (0 ms), not to now.
     */
    val date: Date
        get() = Date(time?.times(1000) ?: 0)

    /**
     * A null or non-numeric weight counts as 0.
     */
    val validWeight: Float
        get() = weight?.toFloatOrNull() ?: 0.0f

    // Drops a zero fractional part, e.g. "70.0" becomes "70"
    val weightString: String
        get() {
            val valueStr = validWeight.toString()
            val valueCheck = valueStr.split(".")
            // "70.5" splits into ["70", "5"] and stays as is. "70.0" has a zero fraction, so only
            // "70" is kept.
            return if (valueCheck.size == 2 && valueCheck[1].toFloatOrZero() == 0.0f) valueCheck[0] else valueStr
        }

    /**
     * Matches "goal" in any letter case, so "GOAL" also counts.
     */
    val isCheckInFromUpdateGoal: Boolean get() = !checkInFrom.isNullOrBlank() && checkInFrom.equals("goal", true)

    /**
     * Empty when time is null, so a check-in without a time never shows the epoch date.
     */
    val timeDisplay: String get() {
        if (time != null) {
            return try {
                SimpleDateFormat(
                    "dd/MM/yyyy",
                    Locale.ENGLISH
                ).format(date)
            } catch (e: Exception) {
                e.printDebugStackTrace()
                ""
            }
        }
        return ""
    }

    val weightDisplay: String get() {
        // Keeps at most two decimals, so 70.456 shows as "70.46" and 70.0 as "70". Separators
        // follow the default locale.
        val decimalFormat = DecimalFormat("#0.##")
        // With a null weightType no unit is appended, while weightUnit falls back to "Kg".
        return try { decimalFormat.format(validWeight) + (weightType ?: "") } catch (e: Exception) {
            e.printDebugStackTrace()
            return ""
        }
    }

    val imageCheckInUrl: GlideUrl? get() {
        // Only the first file is used. Null when the list is empty or its first URL is blank.
        return if (files.isNullOrEmpty() || files[0].url.isNullOrBlank()) null else NPApiClient.getUrlWithHeaders(files[0].url)

    }

    val weightUnit: String
        get() = weightType ?: "Kg"

    /**
     * Fields are written in constructor order and must stay in step with Creator.createFromParcel.
     * Each nullable non-String field is preceded by a 0/1 presence flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(weight)
        parcel.writeString(goalWeight)
        parcel.writeString(weightType)
        if (time == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1)
            parcel.writeLong(time)
        }

        if (measurements == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // The size goes before the items so the reader knows how many elements to read back.
            parcel.writeInt(measurements.size);
            measurements.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        if (files == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(files.size);
            files.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(sleepRating)
        parcel.writeString(energyRating)
        parcel.writeString(appetiteRating)
        parcel.writeString(protein)
        parcel.writeString(fat)
        parcel.writeString(carbs)
        parcel.writeString(calories)
        parcel.writeString(goal)
        parcel.writeString(activityLevel)
        parcel.writeString(dietNotes)
        parcel.writeString(checkInFrom)
        if (checkInIndex == null) {
            parcel.writeInt(0);
        } else{
            parcel.writeInt(1);
            parcel.writeInt(checkInIndex);
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DietCheckIn> {
        /**
         * Reads in exactly the order writeToParcel writes. Any mismatch shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel): DietCheckIn {
            return DietCheckIn(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() ==0) null else  parcel.readLong(),
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    ArrayList<Measurement>(size).apply {
                        repeat(size) { add(Measurement.CREATOR.createFromParcel(parcel)) }
                    }
                },
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    ArrayList<ImageItem>(size).apply {
                        repeat(size) { add(parcelableCreator<ImageItem>().createFromParcel(parcel)) }
                    }
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DietCheckIn?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android looks up this static CREATOR field by name when it unparcels the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DietCheckIn> = Creator()
    }

}
