/*
 * Holds one diet check-in as read by Gson through the `SerializedName` keys, derives display
 * strings from its raw string fields, and writes itself to and reads itself from a `Parcel` by
 * hand. `toCheckInUiModel` turns a check-in into the editable `CheckInUiModel`, calling
 * `getMeasurementUiModel` and `getActionGoalUiModel`. Those two also read shared state from the
 * `DietManager` and `DietDataManager` singletons, not just from the check-in. `writeToParcel` and
 * `Creator.createFromParcel` must handle the same fields in the same order. Each nullable
 * non-string field is sent as a 0/1 presence flag followed by its value.
 */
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
import android.text.Html
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.valterel.nutrition_planner.uimodel.editcheckin.ActionableGoalUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.CheckInUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.ComplianceRatingUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.MeasurementUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.MeasurementUnitType
import com.valterel.nutrition_planner.uimodel.editcheckin.NewWeightUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.PhotoItemUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.PreviousWeightUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.VisualLegendUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.toActionableGoalUiModel
import com.valterel.nutrition_planner.utils.DateTimeHelper
import com.valterel.nutrition_planner.utils.DietDataManager
import com.valterel.nutrition_planner.utils.DietManager
import com.google.gson.Gson
import kotlinx.collections.immutable.toImmutableList
import unnamed.ActionableGoal
import unnamed.CurrentGoal

/**
 * `time` is treated as seconds: every derived date multiplies it by 1000 to get milliseconds.
 */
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
     * A null time falls back to the current moment, so a check-in without a time shows today's
     * date in `toCheckInUiModel`.
     */
    val validTime: Long
        get() = time?.times(1000) ?: System.currentTimeMillis()
    /**
     * A null time gives the epoch, but `timeDisplay` checks for null first and returns "" instead
     * of formatting that date.
     */
    val date: Date
        get() = Date(time?.times(1000) ?: 0)

    /**
     * Both a null weight and an unparseable one, such as "abc", become 0f, so `weightString` then
     * gives "0".
     */
    val validWeight: Float
        get() = weight?.toFloatOrNull() ?: 0.0f

    // Drops a zero fractional part, e.g. "70.0" becomes "70"
    val weightString: String
        get() {
            // For example, weight "72.50" parses to 72.5f and becomes "72.5", split into ["72",
            // "5"]; the fraction is not zero, so "72.5" is kept.
            val valueStr = validWeight.toString()
            val valueCheck = valueStr.split(".")
            return if (valueCheck.size == 2 && valueCheck[1].toFloatOrZero() == 0.0f) valueCheck[0] else valueStr
        }

    /**
     * Matches "goal" without regard to case, so "Goal" also counts.
     */
    val isCheckInFromUpdateGoal: Boolean get() = !checkInFrom.isNullOrBlank() && checkInFrom.equals("goal", true)

    /**
     * Uses a fixed English day/month/year pattern; formatting errors are logged and give "".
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
        // "#0.##" keeps at most two decimals, so 72.456 formats as "72.46". The unit is then
        // appended with no space, and nothing is appended when `weightType` is null.
        val decimalFormat = DecimalFormat("#0.##")
        return try { decimalFormat.format(validWeight) + (weightType ?: "") } catch (e: Exception) {
            e.printDebugStackTrace()
            return ""
        }
    }

    val imageCheckInUrl: GlideUrl? get() {
        // Only the first file is used; a missing list, an empty list or a blank first URL gives no
        // image.
        return if (files.isNullOrEmpty() || files[0].url.isNullOrBlank()) null else NPApiClient.getUrlWithHeaders(files[0].url)

    }

    /**
     * Unlike `weightDisplay`, this defaults to "Kg" when no unit is stored.
     */
    val weightUnit: String
        get() = weightType ?: "Kg"

    /**
     * The write order here is the read order in `Creator.createFromParcel`; adding, removing or
     * reordering a field on only one side corrupts every read that follows it.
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
            // A list is written as its presence flag, then its size, then each element's own
            // parcel data, so the reader knows how many elements to read back.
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
        // The index uses the same 0/1 presence flag as `time`, so a null index survives the round
        // trip.
        if (checkInIndex == null) {
            parcel.writeInt(0);
        } else{
            parcel.writeInt(1);
            parcel.writeInt(checkInIndex);
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DietCheckIn> {
        override fun createFromParcel(parcel: Parcel): DietCheckIn {
            return DietCheckIn(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() ==0) null else  parcel.readLong(),
                if (parcel.readInt() == 0) null else {
                    // The size must be read before the elements, matching the order in which
                    // `writeToParcel` wrote them.
                    val size = parcel.readInt()
                    ArrayList<Measurement>(size).apply {
                        repeat(size) { add(Measurement.CREATOR.createFromParcel(parcel)) }
                    }
                },
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    ArrayList<ImageItem>(size).apply {
                        // `ImageItem` is rebuilt with the creator that kotlinx.parcelize
                        // generates, while `Measurement` uses its own `CREATOR`.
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
        @JvmField
        val CREATOR: Parcelable.Creator<DietCheckIn> = Creator()
    }

}

fun DietCheckIn.toCheckInUiModel(complianceRating: ComplianceRatingUiModel): CheckInUiModel {
    // Only the stored preference value 1 counts as having a meal-plan preference.
    val hasMealPlanPreference = DietManager.instance.mealPlanPreference == 1
    val currentWeight = weightString
    // The previous weight shows this check-in's weight with its date formatted "dd MMM". The
    // new-weight field starts with the same text, and its cursor is placed at the end of that
    // text.
    val previousWeight = PreviousWeightUiModel(
        DateTimeHelper.formatDate(Date(validTime), "dd MMM"),
        weightUnit,
        currentWeight
    )
    val newWeight = NewWeightUiModel(
        weightUnit,
        TextFieldValue(currentWeight, TextRange(currentWeight.length)),
        "0"
    )
    val measurement = getMeasurementUiModel(this)

    // Ratings outside 1..5 fall back to the neutral value 3
    val ratingRange = 1..5
    // A rating that is missing, not numeric or out of range becomes 3; for example, "7" and "x"
    // both give 3, while "4" stays 4.
    val sleepScore = sleepRating?.toIntOrNull()?.takeIf { ratingRange.contains(it) } ?: 3
    val energyScore = energyRating?.toIntOrNull()?.takeIf { ratingRange.contains(it) } ?: 3
    val appetiteScore = appetiteRating?.toIntOrNull()?.takeIf { ratingRange.contains(it) } ?: 3

    val photos = mutableListOf<PhotoItemUiModel>()
    // Files with a null or blank URL are skipped, and a missing date is shown as "".
    files?.forEach { item ->
        item.url?.takeIf { it.isNotBlank() }?.let { url ->
            photos.add(PhotoItemUiModel(imageUrl = url, date = item.date ?: ""))
        }
    }

    val notes = try {
        // The notes are treated as HTML, reduced to plain text and trimmed; if this fails, the raw
        // notes are used unchanged.
        Html.fromHtml(dietNotes ?: "", Html.FROM_HTML_MODE_COMPACT).toString().trim()
    } catch (e: Exception) {
        e.printDebugStackTrace()
        dietNotes ?: ""
    }
    val notesValue = TextFieldValue(notes, TextRange(notes.length))

    // The goals come from `DietManager`'s shared state, not from this check-in.
    val (activeGoals, completedGoals) = getActionGoalUiModel()

    return CheckInUiModel(
        checkInIndex ?: -1,
        complianceRating,
        hasMealPlanPreference,
        VisualLegendUiModel.generateVisualLegend(),
        previousWeight,
        newWeight,
        measurement,
        sleepScore,
        energyScore,
        appetiteScore,
        photos.toImmutableList(),
        notesValue,
        activeGoals.toImmutableList(),
        completedGoals.toImmutableList()
    )
}

// Drops a zero fractional part, e.g. "12.0" becomes "12"
private fun Float?.toMeasurementString(): String {
    // A null value gives "", so its field shows as empty.
    if (this != null) {
        val value = toString()
        val parts = value.split(".")
        return if (parts.size == 2 && parts[1].toFloatOrZero() == 0f) parts[0] else value
    }
    return ""
}

private fun getMeasurementUiModel(dietCheckIn: DietCheckIn): MeasurementUiModel {
    // The neck field's visibility comes from the stored "currentGoal" JSON. If that JSON cannot be
    // parsed, the neck is hidden; if no JSON is stored, the default model's setting stays.
    val model = MeasurementUiModel.default()
    DietDataManager.instance.getJson("currentGoal")?.let { json ->
        val goal = try {
            Gson().fromJson(json, CurrentGoal::class.java)
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        }
        model.isShowNeck = goal?.isShowNeck() ?: false
    }
    dietCheckIn.measurements?.forEach { measurement ->
        model.unit = MeasurementUnitType.fromValue(measurement.unit)
        // Names are matched in lowercase, so "Waist" fills `waist`; any name not listed below is
        // ignored.
        val name = measurement.name?.lowercase(Locale.ROOT) ?: ""
        // A value that is not numeric becomes 0f and is shown as "0".
        val value = measurement.value.toFloatOrZero().toMeasurementString()
        val fieldValue = TextFieldValue(value, TextRange(value.length))
        when (name) {
            "arm" -> model.arm = fieldValue
            "hip" -> model.hip = fieldValue
            "neck" -> model.neck = fieldValue
            "chest" -> model.chest = fieldValue
            "thigh" -> model.thigh = fieldValue
            "waist" -> model.waist = fieldValue
        }
    }
    return model
}

/**
 * Returns a pair: the active goals first, the completed goals second.
 */
fun getActionGoalUiModel(): Pair<List<ActionableGoalUiModel>, List<ActionableGoalUiModel>> {
    val actionableGoals = DietManager.instance.actionGoals?.actionableGoals
    val activeGoals = ArrayList<ActionableGoal>()
    val completedGoals = ArrayList<ActionableGoal>()
    // Archived goals are dropped from the completed list. Goals that are not completed are all
    // treated as active, whether archived or not.
    DietManager.instance.actionGoals?.completedGoals?.forEach { goal ->
        if (goal.isNotArchived()) {
            completedGoals.add(goal)
        }
    }
    actionableGoals?.forEach { goal ->
        if (goal.isCompleted()) {
            if (goal.isNotArchived()) {
                completedGoals.add(goal)
            }
        } else {
            activeGoals.add(goal)
        }
    }
    // Fill up to three active goals with template suggestions
    for (i in 0 until 3) {
        if (activeGoals.size <= i) {
            val title = when (i) {
                0 -> "Hit my macros"
                1 -> "Walk 10,000 steps a day"
                2 -> "Read a book"
                else -> "Your Goal"
            }
            activeGoals.add(ActionableGoal(goalTitleTemplate = title, template = true))
        }
    }
    // If none of the active goals is a template, a "Your Goal" template is appended. For example,
    // three real active goals become four entries.
    if (activeGoals.firstOrNull { it.template } == null) {
        activeGoals.add(ActionableGoal(goalTitleTemplate = "Your Goal", template = true))
    }
    return activeGoals.map { it.toActionableGoalUiModel() } to completedGoals.map { it.toActionableGoalUiModel() }
}
