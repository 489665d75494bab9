/*
 * Gson model for one named workout and its optional list of exercise rows.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class WorkoutSplitWorkout (

    @SerializedName("workout_name"      )         val workout_name     : String?,
    @SerializedName("training_splits"   )         val training_splits  : List<WorkoutSplitExercise>? = null
){


}
