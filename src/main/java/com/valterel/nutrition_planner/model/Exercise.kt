/*
 * Gson-mapped exercise whose id and name arrive in alternative fields, so the accessors return the
 * first non-null one; completion is judged from its sets.
 */
package com.valterel.nutrition_planner.model

import com.dranelia.method.model.Category
import com.google.gson.annotations.SerializedName

data class Exercise(

	@SerializedName("exercise_id")
	val exerciseId: Int?,

	@SerializedName("id")
	val id: Int?,

	@SerializedName("exercise_name")
	val exerciseName: String?,

	@SerializedName("name")
	var name: String?,

	@SerializedName("exercise_notes")
	var exerciseNotes: String?,

	@SerializedName("exercise_sets")
	var exerciseSets: ArrayList<ExerciseSet>?,

	@SerializedName("is_completed")
	var isCompleted: Int?,

	@SerializedName("total_sets")
	val totalSets: Int?,

	@SerializedName("video_info")
	val videoInfo: VideoInfo?,

	@SerializedName("weight_type")
	var weightType: String?,

	var shortExerciseName: String?,

	var rest_time: String?,
	@SerializedName("post_image")
	var post_image: String?,
	@SerializedName("post_category")
	var post_category: ArrayList<Category>?,
	@SerializedName("prev_exercise_sets")
	var prev_exercise_sets: ArrayList<ExerciseSet>?,
	var code: String?,
	var wasAdded: Boolean? = false,
){

	/**
	 * exerciseId wins, and id is used only when exerciseId is null.
	 */
	fun getExerciseId1() : Int?{
		return this.exerciseId ?: this.id
	}

	/**
	 * Falls through shortExerciseName, then exerciseName, then name.
	 */
	fun getExerciseName1() : String?{
		return this.shortExerciseName ?: this.exerciseName ?: this.name
	}

	/**
	 * Needs a non-empty set list, every set complete and at least totalSets sets, with a null
	 * totalSets counted as 1; for example, 3 complete sets against totalSets 4 gives false.
	 */
	fun isComplete(): Boolean {
		return this.exerciseSets.isNullOrEmpty().not() &&
				this.exerciseSets?.all{it.isComplete()} == true &&
				(this.exerciseSets?.size ?: 0) >= (totalSets?: 1)

	}
}
