package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.model

/**
 * A tag selection made on a library tab.
 *
 * @property tabIndex Index of the tab the selection was made on.
 * @property selectedTag The selected tag.
 */
data class WorkoutLibraryTagData(val tabIndex: Int, val selectedTag: String)
