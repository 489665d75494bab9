/*
 * Gson model for one week tab; workout_plan_id has no annotation and is a var, so it can be set
 * after parsing.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class WorkoutWeek (

    @SerializedName("workouts_list")
    val workouts_list: ArrayList<Workout>?,
    @SerializedName("workout_block_id"     ) val workout_block_id   : Int?,
    @SerializedName("tab_name"  ) val tab_name   : String?,
    var workout_plan_id: Int?
) {


}
