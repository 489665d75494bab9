/*
 * Gson-mapped payload of body-part and exercise-style categories, general workouts and paging
 * info; every field is nullable and defaults to null when its key is absent.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class WorkoutLibraryResponse(

    @field:SerializedName("body_parts")
    val bodyParts: List<BodyPartWorkoutCategory>? = null,

    @field:SerializedName("exercise_styles")
    val exerciseStyles: List<ExerciseStyleWorkoutCategory>? = null,

    @field:SerializedName("post")
    val post: List<GeneralWorkout>? = null,

    @field:SerializedName("page")
    val page: Pagination? = null

)
