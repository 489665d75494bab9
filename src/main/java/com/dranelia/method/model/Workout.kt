/*
 * Holds one workout as read from JSON, with nullable fields keyed by the Gson names, and derives
 * display values, ids and a creation date from them. The creation date comes first from the epoch
 * value in dateByTimeStamp, and otherwise from the private date, which parses createdAt.
 * compareWorkout reports whether this workout's exercises differ from another's. It checks the
 * edited flag first, then reset and size rules on the grouped lists, then flattens the groups and
 * compares them field by field through isListExerciseDifference.
 */
package com.dranelia.method.model

import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.annotations.SerializedName
import java.util.TimeZone
import kotlinx.serialization.Serializable
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import timber.log.Timber

/**
 * exerciseList and homeWorkout are lists of exercise groups. Int flags such as isCompleted, edited
 * and isReset count as true only when they equal 1, so null or any other value means false.
 */
@Serializable
data class Workout(
        @SerializedName("workout_name") var workoutName: String?,
        @SerializedName("workout_description") var workoutDescription: String? = null,
        @SerializedName("workout_cover") val workoutCover: String? = null,
        @SerializedName("cover") internal var cover: String? = null,
        @SerializedName("workout_id") var workoutId: String? = null,
        @SerializedName("workout_origin_id") val workoutOriginId: String? = null,
        @SerializedName("workout_plan_id") var workoutPlanId: String? = null,
        @SerializedName("workout_block_id") var workoutBlockId: String? = null,
        @SerializedName("created_at") var createdAt: String? = null,
        @SerializedName("created_at_interval") var createdAtInterval: Long? = null,
        @SerializedName("exercise_list") var exerciseList: ArrayList<ArrayList<Exercise>>? = null,
        @SerializedName("home_workout") var homeWorkout: ArrayList<ArrayList<Exercise>>? = null,
        @SerializedName("is_superset") val isSuperset: Int? = null,
        @SerializedName("is_completed") var isCompleted: Int? = null,
        @SerializedName("is_additional_workout") val isAdditionalWorkout: Int? = null,
        @SerializedName("additional_plan_id") var additionalPlanId: String? = null,
        @SerializedName("user_logged_workout_id") var userLoggedWorkoutId: String? = null,
        @SerializedName("has_previous_workouts_id") val hasPreviousWorkoutsId: Int? = null,
        @SerializedName("workout_finish_time") var workoutFinishTime: String? = null,
        @SerializedName("workout_rating") val workoutRating: String? = null,
        @SerializedName("post_image") val postImage: String? = null,
        @SerializedName("workout_time") val workoutTime: String? = null,
        @SerializedName("coaches") var coaches: List<Int?>? = null,
        @SerializedName("own_workout") val isOwnWorkout: Boolean? = null,
        @SerializedName("edited") var edited: Int? = null,
        @SerializedName("overview") val workoutOverview: String? = null,
        @SerializedName("web_link") val webLink: String? = null,
        @SerializedName("progress_media_data") val progressMediaList: List<WorkoutProgressMedia?>? = null,
        @SerializedName("is_reset") val isReset: Int? = null,
        @SerializedName("is_home_selected") var isHomeSelected: Int? = null,
        @SerializedName("workout_status") val workoutStatus: Int? = null
) {

    // Falls back to the workout cover, then to the post image
    fun getCover(): String? = cover ?: workoutCover ?: postImage

    // Only cover is written. Setting null makes getCover fall back again to workoutCover and then
    // postImage.
    fun setCover(value: String?) {
        cover = value
    }

    val complete: Boolean
        get() = isCompleted == 1

    // A blank or "0" id counts as absent. For example, workoutOriginId "0" with workoutId "42"
    // gives "42", and if both are unusable the result is null.
    val idOriginalOfWorkout: String?
        get() = workoutOriginId?.takeIf { it.isNotBlank() && it != "0" } ?: workoutId?.takeIf { it.isNotBlank() && it != "0" }

    // A logged or completed workout prefers userLoggedWorkoutId unless it is "" or "0". Unlike
    // idOriginalOfWorkout, the fallback is workoutId as it stands, even if it is blank or "0".
    val id: String?
        get() = if (hasPreviousWorkoutsId == 1 || isCompleted == 1) userLoggedWorkoutId?.takeIf { it != "" && it != "0" } ?: workoutId else workoutId

    // createdAtInterval is taken as seconds and multiplied into milliseconds, so 1700000000
    // becomes 1700000000000. If it is null or the conversion throws, the result comes from parsing
    // createdAt instead.
    val dateByTimeStamp: DateTime?
        get() {
            createdAtInterval?.apply {
                var dateTime: DateTime? = null
                try {
                    val utcDateTime = DateTime(this * 1000, DateTimeZone.getDefault())
                    val formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
                        .withZone(DateTimeZone.forTimeZone(TimeZone.getDefault()))
                    // Printing in the default zone and parsing back with a seconds-only pattern
                    // drops any milliseconds from the result.
                    dateTime = formatter.parseDateTime(formatter.print(utcDateTime))
                } catch (e: Exception) {
                    Timber.e("parse time stamp of workout item")
                    e.printDebugStackTrace()
                }
                if(dateTime != null) {
                    return dateTime
                }
            }
            return date
        }

    // createdAt is read as GMT wall-clock time and then shifted to the device's default zone. Any
    // exception while parsing is logged and yields null.
    private val date: DateTime?
        get() {
            try {
                val formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZone(DateTimeZone.forID("GMT"))
                return DateTime.parse(createdAt, formatter).withZone(DateTimeZone.getDefault())
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
            return null
        }

    // Only "&amp;" is unescaped; other entities stay as they are.
    val title: String
        get() = workoutName.orEmpty().replace("&amp;", "&")

    val planId: String
        get() = workoutPlanId ?: ""

    val idWorkout: String
        get() = workoutId ?: ""

    val idWorkoutBlock: String
        get() = workoutBlockId ?: ""

    private val isEdited get() = edited == 1

    // Returns true when the exercises of this workout differ from those of currentWorkout
    fun compareWorkout(currentWorkout: Workout): Boolean {
        // A workout marked edited counts as changed without looking at its exercises.
        if (this.isEdited) {
            return true
        }
        // Flattening ignores group boundaries, so [[a,b],[c]] and [[a],[b,c]] compare equal here.
        fun differenceOfList(updatedList: ArrayList<ArrayList<Exercise>>, originalList: ArrayList<ArrayList<Exercise>>): Boolean {
            val updatedListExercise = updatedList.flatten()
            val originalExerciseList = originalList.flatten()
            if (updatedListExercise.size != originalExerciseList.size) {
                return true
            }
            if (isListExerciseDifference(updatedListExercise, originalExerciseList)) {
                return true
            }
            // Sub-exercises of all exercises are joined in order and run through the same checks.
            val updatedSubExercise = updatedListExercise.mapNotNull { it.subExercises }.flatten()
            val originalSubExercise = originalExerciseList.mapNotNull { it.subExercises }.flatten()
            return isListExerciseDifference(updatedSubExercise, originalSubExercise)
        }

        // If either side has no exercise list, no difference is reported.
        val updateWorkoutExerciseList = this.exerciseList  ?: return false
        val originalWorkoutExerciseList = currentWorkout.exerciseList ?: return false

        when {
            // An emptied list counts as a change only when this workout is flagged as reset and
            // the other one still has exercises.
            updateWorkoutExerciseList.isEmpty() -> {
                return isReset == 1 && originalWorkoutExerciseList.isNotEmpty()
            }
            originalWorkoutExerciseList.isEmpty() -> return false
            else -> when {
                // Differing group counts mean a change unless this workout is reset and the other
                // is not edited. For example, isReset 1 with an unedited current workout returns
                // false.
                updateWorkoutExerciseList.size != originalWorkoutExerciseList.size -> {
                    return isReset != 1 || currentWorkout.isEdited
                }
                differenceOfList(updateWorkoutExerciseList, originalWorkoutExerciseList) -> return true
            }
        }
        return false
    }

    // The two arguments are treated symmetrically, and the checks run in the order below, stopping
    // at the first mismatch.
    private fun isListExerciseDifference(
        originalExercises: List<Exercise>,
        updatedExercises: List<Exercise>
    ): Boolean {
        when {
            originalExercises.isEmpty() && updatedExercises.isEmpty() -> {
                return false
            }
            originalExercises.size != updatedExercises.size -> {
                return true
            }

            // Nulls are dropped before comparing, so an exercise with no id matches any missing
            // position. The id, type and rest lists are compared in order.
            originalExercises.mapNotNull { it.exerciseId } != updatedExercises.mapNotNull { it.exerciseId } -> {
                return true
            }

            originalExercises.mapNotNull { it.exerciseType } != updatedExercises.mapNotNull { it.exerciseType } -> {
                return true
            }

            originalExercises.mapNotNull { it.restTime } != updatedExercises.mapNotNull { it.restTime } -> {
                return true
            }

            // Only the totals are compared, and non-numeric counts add 0. For example, ["3","2"]
            // against ["4","1"] both sum to 5 and do not differ.
            originalExercises.mapNotNull { it.totalSets }
                .sumOf { it.toIntOrNull() ?: 0 } != updatedExercises.mapNotNull { it.totalSets }
                .sumOf { it.toIntOrNull() ?: 0 } -> {
                return true
            }

            originalExercises.mapNotNull { it.timeSets }
                .sumOf { it.size } != updatedExercises.mapNotNull { it.timeSets }
                .sumOf { it.size } -> {
                return true
            }

            originalExercises.mapNotNull { it.cardioExerciseSets }
                .sumOf { it.size } != updatedExercises.mapNotNull { it.cardioExerciseSets }
                .sumOf { it.size } -> {
                return true
            }

            // Null entries are removed before counting completed sets.
            originalExercises.mapNotNull { it.markCompleteSets?.filterNotNull() }
                .sumOf { it.size } != updatedExercises.mapNotNull { it.markCompleteSets?.filterNotNull() }
                .sumOf { it.size } -> {
                return true
            }

            else -> {
                return false
            }
        }
    }
}
