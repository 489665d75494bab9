/*
 * Creates a drag state that is kept across recompositions and replaced only when a different
 * LazyListState is passed in.
 */
@file:JvmName("ExerciseDragDropStateKt")

package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberExerciseDragDropState(lazyListState: LazyListState): ExerciseDragDropState {
    return remember(lazyListState) { ExerciseDragDropState(lazyListState) }
}
