/*
 * Maps a remote category response onto the UI category model.
 */
@file:JvmName("QSWCreateWorkoutUiModelKt")

package com.dranelia.method.ui.uimodel.quickstartworkout

import com.dranelia.method.data.remote.model.workout.WorkoutCategoryResponse

/**
 * A null id becomes -1, which reads as no category selected.
 */
fun WorkoutCategoryResponse.toQSWCategoryUiModel(): QSWCategoryUiModel = QSWCategoryUiModel(
    id = id ?: -1,
    name = name ?: ""
)
