/*
 * Mutable holder for a workout's id and name and a block and plan id.
 */
package com.dranelia.method.ui.forum.profile.model

data class AddWorkoutCacheData(
    var workoutId: Long = -1,
    var workoutName: String = "",
    var blockId: String = "",
    var planId: String = "",
)
