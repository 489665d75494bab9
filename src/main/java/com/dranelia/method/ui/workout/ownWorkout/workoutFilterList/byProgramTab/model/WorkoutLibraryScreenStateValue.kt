/*
 * Limits an annotated Int type to the three screen state codes.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model

import androidx.annotation.IntDef

@IntDef(
    WorkoutLibraryScreenState.NONE,
    WorkoutLibraryScreenState.PRESENTATION,
    WorkoutLibraryScreenState.FAILURE,
)
/**
 * Source retention means lint can check it, but it is absent at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class WorkoutLibraryScreenStateValue
