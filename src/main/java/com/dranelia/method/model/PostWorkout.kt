/*
 * Holds the post-workout summary that Gson fills from a JSON object, pairing each property with
 * the key named in its SerializedName annotation. It carries the finished workout, phase and
 * program progress, intensity averages and best exercises, with every property mutable.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor and a missing
 * key keeps its default. workoutBlockId then stays -1 rather than null, and the two lists stay
 * empty. allRatings nests lists of Exercise inside an outer list.
 */
data class PostWorkout(
    @SerializedName("workout_post_id")
    var workoutPostId: Int? = null,
    @SerializedName("current_phase_name")
    var currentPhaseName: String? = null,
    @SerializedName("next_phase_id")
    var nextPhaseId: Int? = null,
    @SerializedName("workout_name")
    var workoutName: String? = null,
    @SerializedName("all_ratings")
    var allRatings: ArrayList<ArrayList<Exercise>> = ArrayList(),
    @SerializedName("workout_id")
    var workoutId: Int? = null,
    @SerializedName("phase_completed")
    var phaseCompleted: Boolean? = null,
    @SerializedName("next_phase_name")
    var nextPhaseName: String? = null,
    @SerializedName("average_perceived_intensity")
    var averagePerceivedIntensity: Double? = null,
    @SerializedName("plan_id")
    var planId: Int? = null,
    @SerializedName("program_completed")
    var programCompleted: Boolean? = null,
    @SerializedName("repeat_current_program_id")
    var repeatCurrentProgramId: Int? = null,
    @SerializedName("weekly_average_perceived_intensity")
    var weeklyAveragePerceivedIntensity: ArrayList<WeeklyAveragePerceivedIntensity> = ArrayList(),
    @SerializedName("workout_finish_time")
    var workoutFinishTime: Int? = null,
    @SerializedName("program_name")
    var programName: String? = null,
    @SerializedName("completion_timestamp")
    var completionTimestamp: Long? = null,
    @SerializedName("workout_block_id")
    var workoutBlockId: Int? = -1,
    @SerializedName("best_exercises")
    var bestExercises: BestExercisesData? = null
)
