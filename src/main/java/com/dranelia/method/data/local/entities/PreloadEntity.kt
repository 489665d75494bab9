/*
 * Bundles preloaded program categories, featured programs and two workout-tag lists; every field
 * has a default, so an absent section yields an empty list.
 */
package com.dranelia.method.data.local.entities

const val TABLE_PRELOAD = "table_preload"

data class PreloadEntity(
    val id: Long = 0,
    val programCategories: List<ProgramCategoryPreloadEntityItem> = emptyList(),
    val featuredPrograms: List<PreloadFeaturedProgramItem> = emptyList(),
    val exerciseStyleWorkouts: List<WorkoutTagPreloadEntityItem> = emptyList(),
    val bodyPartWorkouts: List<WorkoutTagPreloadEntityItem> = emptyList()
)
