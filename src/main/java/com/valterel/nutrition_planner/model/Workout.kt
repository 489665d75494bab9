/*
 * Workout holds one workout as mapped from JSON, with each @SerializedName key naming its source
 * field, and several values that can arrive under more than one key. The accessor methods in the
 * class body resolve those alternatives: cover image, display title and which id to use. getDate
 * turns the created_at text into a Joda DateTime.
 */
package com.valterel.nutrition_planner.model

import com.dranelia.method.model.Category
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Yes/no flags such as isCompleted or has_previous_workouts_id are nullable Ints, and getId_2
 * treats only the value 1 as set.
 */
data class Workout(
    @SerializedName("workout_name")
    var workout_name: String?,

    @SerializedName("workout_cover")
    var workout_cover: String?,

    @SerializedName("workout_id")
    var workoutId: String?,

    @SerializedName("workout_plan_id")
    var workoutPlanId: String? = null,

    @SerializedName("workout_block_id")
    var workoutBlockId: String? = null,

    @SerializedName("id")
    var id: Int? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("cover")
    private var cover: String? = null,

    @SerializedName("created_at")
    var created_at: String? = null,

    @SerializedName("created_at_interval")
    var created_at_interval: Long? = null,
    @SerializedName("exercise_list")
    var exerciseList : ArrayList<ArrayList<Exercise>>? = null,

    @SerializedName("home_workout")
    var homeWorkout : ArrayList<ArrayList<Exercise>>? = null,
    @SerializedName("is_current_workout")
    var is_current_workout: Int? = null,
    @SerializedName("is_superset")
    var isSuperset: Int? = null,
    @SerializedName("is_completed")
    var isCompleted: Int? = null,
    @SerializedName("is_additional_workout")
    var is_additional_workout: Int? = null,
    @SerializedName("user_logged_workout_id")
    var user_logged_workout_id: String? = null,
    @SerializedName("has_previous_workouts_id")
    var has_previous_workouts_id: Int? = null,
    @SerializedName("last_workout_notes")
    var lastWorkoutNotes: String? = null,
    @SerializedName("progress")
    var progress: Int? = null,
    @SerializedName("workout_finish_time")
    var workout_finish_time: String? = null,
    @SerializedName("workout_rating")
    var workout_rating: String? = null,
    @SerializedName("workout_date")
    val workout_date: String? = null,
    @SerializedName("workout_month")
    val workout_month: String? = null,
    @SerializedName("workout_year")
    val workout_year: String? = null,
    @SerializedName("tags")
    var tags: ArrayList<String>? = null,

    @SerializedName("post_image")
    val post_image: String? = null,

    @SerializedName("unlock_points")
    var unlock_points: Int? = null,

    @SerializedName("is_unlocked")
    var is_unlocked: Int? = null,

    @SerializedName("tag_name")
    var tag_name: ArrayList<Category>? = null,

    var is_home_selected : Int? = null,
    var in_progress: Boolean? = false
)
{
    /** Cover fallback */
    fun getCover(): String? {
        // The first non-null wins, in the order cover, workout_cover, post_image, giving null if
        // all three are null; an empty string is not skipped.
        return cover
            ?: workout_cover
            ?: post_image
    }

    /** Logged workout id when a previous workout exists, otherwise the workout id */
    fun getId_2(): String? {
        return when {
            // All three tests must hold, so has_previous_workouts_id = 1 with
            // user_logged_workout_id "42" gives "42", while "0", "", null or a flag other than 1
            // falls back to workoutId.
            has_previous_workouts_id == 1 &&
                    !user_logged_workout_id.isNullOrEmpty() &&
                    user_logged_workout_id != "0" ->
                user_logged_workout_id

            else -> workoutId
        }
    }

    /** Date parsing */
    fun getDate(): DateTime {
        // The pattern has no zone, so the value is read in the default time zone, and the seconds
        // field is required.
        val formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
        // Text that does not match the pattern makes Joda throw IllegalArgumentException rather
        // than return a value.
        return DateTime.parse(created_at, formatter)
    }

    /** Title fallback */
    fun getTitle(): String {
        // Never returns null; one pass, so "&amp;amp;" becomes "&amp;".
        return (workout_name ?: name ?: "")
            .replace("&amp;", "&")
    }
}
