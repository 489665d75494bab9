/*
 * Marks an Int type use so Android lint accepts only the three WorkoutLibraryScreenState
 * constants; source retention keeps it out of compiled code.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramTab.model

import androidx.annotation.IntDef

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    WorkoutLibraryScreenState.NONE,
    WorkoutLibraryScreenState.PRESENTATION,
    WorkoutLibraryScreenState.FAILURE
)
annotation class WorkoutLibraryScreenStateValue
