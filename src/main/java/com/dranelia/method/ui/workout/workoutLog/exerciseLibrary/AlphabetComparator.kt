/*
 * Sorts strings by natural, case-sensitive order; null sorts before everything.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary

class AlphabetComparator : Comparator<String> {
    override fun compare(p0: String?, p1: String?): Int = compareValues(p0, p1)

}
