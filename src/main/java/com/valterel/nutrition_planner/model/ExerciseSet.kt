/*
 * One set's reps, weights and notes as mapped from JSON by Gson.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

data class ExerciseSet(
	@SerializedName("set_no")
	var set_no: String?,
	@SerializedName("total_reps")
	var total_reps: String?,
	@SerializedName("total_weights")
	var total_weights: String?,
	@SerializedName("set_notes")
	val set_notes: String?,
) {

	/**
	 * Done once reps and weights are both non-empty; set_no and set_notes are ignored.
	 */
	fun isComplete(): Boolean {
		return !this.total_reps.isNullOrEmpty() && !this.total_weights.isNullOrEmpty()
	}
}
