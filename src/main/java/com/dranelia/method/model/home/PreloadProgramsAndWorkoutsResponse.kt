/*
 * Wraps one preload payload holding program categories, featured programs and two workout lists
 * that share the PreloadWorkoutItemResponse shape.
 */
package com.dranelia.method.model.home

import com.google.gson.annotations.SerializedName

/**
 * A list absent from the JSON stays null, not empty.
 */
data class PreloadProgramsAndWorkoutsResponse(
    @SerializedName("categories")
    val programCategories: List<PreloadProgramCategoryItemResponse>?,

    @SerializedName("featured_programs")
    val featuredPrograms: List<PreloadProgramItemResponse>?,

    @SerializedName("body_parts")
    val bodyParts: List<PreloadWorkoutItemResponse>?,

    @SerializedName("exercise_styles")
    val exerciseStyles: List<PreloadWorkoutItemResponse>?
)
