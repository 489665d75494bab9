/*
 * Orders nullable strings naturally, since compareValues places null before any non-null string.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise

class AlphabetComparator<T : String?> : Comparator<T> {

    override fun compare(a: T, b: T): Int = compareValues(a, b)
}
