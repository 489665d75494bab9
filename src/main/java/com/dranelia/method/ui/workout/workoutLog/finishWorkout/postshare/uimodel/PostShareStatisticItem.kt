/*
 * Holds one statistic row with a name, a description text and a personal-record flag; the
 * companion supplies a fixed list of sample rows for use without real data.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel

data class PostShareStatisticItem(
    val name: String,
    val description: String,
    val isPersonalRecord: Boolean
) {
    companion object {

        /**
         * Returns three fixed rows, of which only the second is marked as a personal record.
         */
        fun mocks(): List<PostShareStatisticItem> = listOf(
            PostShareStatisticItem(
                name = "1 x Squat Thruster",
                description = "5.25 lb x 5.25 reps",
                isPersonalRecord = false
            ),
            PostShareStatisticItem(
                name = "1 x Walk",
                description = "20 min",
                isPersonalRecord = true
            ),
            PostShareStatisticItem(
                name = "1 x Lateral Med Ball Slam",
                description = "3 reps",
                isPersonalRecord = false
            )
        )

    }

}
