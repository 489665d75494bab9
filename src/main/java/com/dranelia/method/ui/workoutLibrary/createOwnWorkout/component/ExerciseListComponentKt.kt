/*
 * Adds one keyed row per exercise to a lazy list and routes each row's drag gestures into one
 * shared ExerciseDragDropState. The item key is the same key the state looks for in the list's
 * layout info, so a row keeps its identity while it moves. Other user actions go straight to
 * onAction.
 */
@file:JvmName("ExerciseListComponentKt")

package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ExerciseRowUiData
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ManageOwnWorkoutAction
import kotlinx.collections.immutable.ImmutableList

fun LazyListScope.exerciseItems(
    exercises: ImmutableList<ExerciseRowUiData>,
    dragDropState: ExerciseDragDropState,
    onAction: (ManageOwnWorkoutAction) -> Unit
) {
    itemsIndexed(
        items = exercises,
        key = { _, item -> item.key },
        contentType = { _, _ -> "exercise_row" }
    ) { index, exercise ->
        val isGrabbed = dragDropState.draggingKey == exercise.key
        // Only the grabbed row is shifted. Every other row is drawn at its layout position.
        val translationY = if (isGrabbed) {
            dragDropState.getDraggingItemTranslation(exercise.key)
        } else {
            0f
        }
        ExerciseRowSwipeContainer(
            exercise = exercise,
            position = index,
            isDragging = isGrabbed,
            dragTranslation = translationY,
            onDragStarted = { dragDropState.onDragStart(exercise.key) },
            onDrag = { delta -> dragDropState.onDrag(delta) },
            onDragEnd = { dragDropState.onDragEnd() },
            onAction = onAction
        )
    }
}
