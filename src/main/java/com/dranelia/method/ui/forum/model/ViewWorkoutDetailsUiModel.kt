/*
 * Maps a Workout onto WorkoutDetailsUiData: null name or description become empty strings, and the
 * string id goes through toLongOrNull, so non-numeric ids yield null before orZero.
 */
package com.dranelia.method.ui.forum.model

import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.model.Workout

fun Workout.toUiData(): WorkoutDetailsUiData =
    WorkoutDetailsUiData(
        workoutId = this.workoutId?.toLongOrNull().orZero(),
        workoutName = this.workoutName.orEmpty(),
        workoutDescription = this.workoutDescription.orEmpty(),
    )
