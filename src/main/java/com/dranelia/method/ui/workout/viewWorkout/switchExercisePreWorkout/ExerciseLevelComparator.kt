/*
 * Orders switch-exercise items by ascending level, for use wherever these items are sorted.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout

import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExerciseItemUiData

import java.util.Comparator

import kotlin.comparisons.compareValues

class ExerciseLevelComparator : Comparator<SwitchExerciseItemUiData> {
    override fun compare(o1: SwitchExerciseItemUiData, o2: SwitchExerciseItemUiData): Int {
        // compareValues ranks a null level below any non-null level.
        return compareValues(o1.level, o2.level)
    }
}
