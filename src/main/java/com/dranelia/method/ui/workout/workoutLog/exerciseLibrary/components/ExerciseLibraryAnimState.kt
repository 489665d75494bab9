/*
 * Animation modes for the exercise library: none, or fade-in slide-up.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.components

internal enum class ExerciseLibraryAnimState{
    NONE, FADE_IN_SLIDE_UP
}
