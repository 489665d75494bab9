/*
 * Holds the screen state for a quick-start workout as an ordered list of exercise groups, each
 * holding exercises and their sets, kept in a Compose snapshot list so adding or removing groups
 * is observable. The lookup methods walk the groups front to back and stop at the first match.
 * Timer cleanup works on each exercise in place: it swaps the exercise's sets list rather than
 * replacing the exercise or group.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.dranelia.method.model.ExerciseType

data class QuickStartWorkoutUiModel(
    var isEmptyExercise: Boolean = false,
    val workoutName: String = "",
    val currentWeek: String = "0",
    val exerciseGroups: SnapshotStateList<QSWExerciseGroupUiModel>,
    val qswWorkoutInfo: QSWCreateWorkoutUiModel? = null,
    val currentPage: Int = 0
) {
    companion object {
        /**
         * The positional arguments set isEmptyExercise to true and workoutName to empty. The week
         * stays "0" and the page 0, with a single default group.
         */
        fun default() = QuickStartWorkoutUiModel(true, "", exerciseGroups = mutableStateListOf(
            QSWExerciseGroupUiModel.default())
        )
    }

    fun getNextExerciseName(position: Int): String {
        // Looks one group ahead of position. It gives an empty string when there is no next group,
        // the group has no exercises, or the name is null. For example, with 3 groups, position 2
        // reads index 3 and returns "".
        return exerciseGroups.getOrNull(position + 1)?.exercises?.firstOrNull()?.name.orEmpty()
    }

    // Tìm bài tập chưa hoàn thành đầu tiên trong toàn bộ workout
    fun getNotCompletedExercise(): Pair<Int, QSWExerciseUiModel>? {
        // The index returned is that of the earliest group with an unfinished exercise. The result
        // is null for an empty list or when every group reports none.
        for ((groupIndex, group) in exerciseGroups.withIndex()) {
            val incompleteExercise = group.findExerciseNotCompleted()
            if (incompleteExercise != null) {
                return Pair(groupIndex, incompleteExercise)
            }
        }
        return null
    }


    // Tìm bài tập trong toàn bộ workout có timer đang chạy
    fun findExerciseRunningTimer(): Triple<QSWExerciseGroupUiModel, QSWExerciseUiModel, QSWSetUiModel>? {
        // Only the first group whose search succeeds is reported, so running timers in later
        // groups are never returned.
        for (group in exerciseGroups) {
            val result = group.findExerciseHasTimerRunning()
            if (result != null) {
                val (exercise, set) = result
                return Triple(group, exercise, set)
            }
        }
        return null
    }

    fun clearAllReadyTimerState() {
        exerciseGroups.forEach { group ->
            group.exercises.forEach { exercise ->
                if (exercise.type == ExerciseType.TIMED) {
                    // Sets that are not ready are kept as the same instances. Ready ones are
                    // copied with only the ready flag cleared.
                    val updatedSets = exercise.sets.map { set ->
                        if (set.isTimerInReady) {
                            set.copy(isTimerInReady = false)
                        } else {
                            set
                        }
                    }
                    // The exercise object itself is mutated, so the groups keep the same exercise
                    // references. Non-timed exercises are left untouched.
                    exercise.sets = updatedSets.toMutableList()
                }
            }
        }
    }

}
