/*
 * Orders exercises by exerciseName; a null exercise or name sorts before the others.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary

import com.dranelia.method.model.Exercise

class ExerciseNameComparator :Comparator<Exercise>{
    override fun compare(p0: Exercise?, p1: Exercise?): Int = compareValues(p0?.exerciseName, p1?.exerciseName)
}
