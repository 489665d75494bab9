/*
 * Groups a workout's statistic rows with preformatted summary strings, and its companion builds a
 * filled sample.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel

/**
 * workoutName, workoutDate and totalTime are var, so they can be reassigned after construction,
 * unlike the other fields.
 */
data class PostShareStatisticUiModel(
    var workoutName: String = "",
    var workoutDate: String = "",
    val listStatisticItem: List<PostShareStatisticItem> = emptyList(),
    val totalSet: String = "",
    var totalTime: String = "",
    val totalTonnage: String = "",
    val personalRecord: String = ""
) {
    /**
     * A model with summary strings set but no rows still counts as empty.
     */
    fun isEmpty(): Boolean = listStatisticItem.isEmpty()

    fun isNotEmpty(): Boolean = listStatisticItem.isNotEmpty()

    companion object {
        fun mock(): PostShareStatisticUiModel = PostShareStatisticUiModel(
            workoutName = "Jamie Rivera's Custom Workout 1",
            workoutDate = "21 Oct 2024",
            listStatisticItem = PostShareStatisticItem.mocks(),
            totalSet = "Total set : 3 sets",
            totalTime = "Total time: 44:32",
            totalTonnage = "Total tonnage : 40 lb",
            personalRecord = "Personal Records: 9"
        )
    }

}
