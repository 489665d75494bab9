/*
 * Orders workout entities by workoutName in natural order via compareValues, which puts null names
 * first.
 */
package com.dranelia.method.ui.workoutLibrary

import com.dranelia.method.data.local.entities.WorkoutEntity

import kotlin.comparisons.compareValues

class WorkoutNameComparator : Comparator<WorkoutEntity> {
    override fun compare(o1: WorkoutEntity, o2: WorkoutEntity): Int {
        return compareValues(o1.workoutName, o2.workoutName)
    }
}
