/*
 * Draws one exercise row that slides left on a horizontal swipe to uncover a delete strip behind
 * it, while also following a vertical reorder drag that the caller drives. The horizontal offset
 * lives in a local Animatable, clamped between minus the reveal width and zero, snapped while
 * dragging and sprung to a rest point on release. Vertical shift, stacking order and shadow come
 * only from the caller's isDragging and dragTranslation. Tapping the strip sends DeleteExercise
 * with this row's position through the same onAction callback that the row receives.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn
import kotlinx.coroutines.launch
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ExerciseRowUiData
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ManageOwnWorkoutAction

@Composable
fun ExerciseRowSwipeContainer(
    exercise: ExerciseRowUiData,
    position: Int,
    isDragging: Boolean,
    dragTranslation: Float,
    onDragStarted: () -> Unit,
    onDrag: (Float) -> Unit,
    onDragEnd: () -> Unit,
    onAction: (ManageOwnWorkoutAction) -> Unit
) {
    // The width stays zero until the first layout, so the reveal width is zero and every swipe
    // clamps to no movement until onSizeChanged reports the real width.
    val containerWidth = remember { mutableFloatStateOf(0f) }
    // The delete area takes a quarter of the row width
    val revealWidthPx = containerWidth.floatValue / 4f
    val scope = rememberCoroutineScope()
    // Keyed on exercise.key, so a replaced exercise starts closed instead of inheriting the
    // previous offset.
    val rawOffsetX = remember(exercise.key) { Animatable(0f) }
    val draggableState = rememberDraggableState { delta ->
        scope.launch {
            // Each delta is applied in its own coroutine and clamped between fully open and
            // closed. For example, a 400 px row gives a 100 px reveal, so an offset of -90 plus a
            // delta of -30 clamps to -100.
            val newOffset = (rawOffsetX.value + delta).coerceIn(-revealWidthPx, 0f)
            rawOffsetX.snapTo(newOffset)
        }
    }
    // The outer box carries the reorder effects, so the swipe offset and the reorder translation
    // combine without interfering.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { size ->
                containerWidth.floatValue = size.width.toFloat()
            }
            .zIndex(if (isDragging) 1f else 0f)
            .graphicsLayer {
                // Setting translation in the graphics layer moves the row on screen without a new
                // layout, and zIndex keeps the lifted row drawn above its neighbours.
                translationY = dragTranslation
                shadowElevation = if (isDragging) AppDimension.size8.toPx() else 0f
            }
    ) {
        // The background fills the whole row, but only the part the foreground slides off becomes
        // visible.
        SwipeDeleteBackground(
            modifier = Modifier
                .matchParentSize()
                .align(Alignment.CenterEnd),
            onDelete = { onAction(ManageOwnWorkoutAction.DeleteExercise(position = position)) }
        )
        Box(
            modifier = Modifier
                .offset { IntOffset(rawOffsetX.value.roundToInt(), 0) }
                .draggable(
                    state = draggableState,
                    orientation = Orientation.Horizontal,
                    onDragStopped = { velocity ->
                        scope.launch {
                            // Settle fully open past half the reveal width, otherwise close
                            val currentValue = rawOffsetX.value
                            // With a 100 px reveal, a release at -60 is past -50 and opens to
                            // -100, while a release at -40 springs back to 0.
                            val target = if (currentValue < -revealWidthPx / 2f) -revealWidthPx else 0f
                            rawOffsetX.animateTo(target, spring())
                        }
                    }
                )
        ) {
            // The vertical drag callbacks go to ExerciseRow, while the horizontal swipe is handled
            // by the draggable modifier on the box around it.
            ExerciseRow(
                exercise = exercise,
                position = position,
                onAction = onAction,
                onDragStarted = onDragStarted,
                onDrag = onDrag,
                onDragEnd = onDragEnd
            )
        }
    }
}

@Composable
private fun SwipeDeleteBackground(
    modifier: Modifier = Modifier,
    onDelete: () -> Unit
) {
    // The content is aligned to the end, so the label sits in the right-hand quarter that the
    // swipe uncovers.
    Box(
        modifier = modifier
            .background(LocalDraneliaColorScheme.current.delete)
            .animateSingleClick { onDelete() },
        contentAlignment = Alignment.CenterEnd
    ) {
        Text(
            text = stringResource(R.string.delete),
            modifier = Modifier.padding(end = AppDimension.padding20),
            color = colorResource(R.color.white),
            fontSize = 16.sp
        )
    }
}

@PreviewLightDark
@Composable
private fun ExerciseRowSwipeContainerPreview() = AppTheme {
    // The sample has isDragging false and zero translation, so the preview shows the row at rest
    // and closed.
    ExerciseRowSwipeContainer(
        exercise = ExerciseRowUiData(
            key = "1",
            name = "Squats",
            description = "Legs"
        ),
        position = 0,
        isDragging = false,
        dragTranslation = 0f,
        onDragStarted = {},
        onDrag = {},
        onDragEnd = {},
        onAction = {}
    )
}
