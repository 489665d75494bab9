/*
 * Orders category filter items by name using compareValues, so null names sort first; elements
 * that are not ExerciseCategoryFilterData throw ClassCastException.
 */
package com.dranelia.method.ui.workout.workoutLog.createExercise

import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.ExerciseCategoryFilterData

class CategoryNameComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (a as ExerciseCategoryFilterData).name,
        (b as ExerciseCategoryFilterData).name
    )
}
