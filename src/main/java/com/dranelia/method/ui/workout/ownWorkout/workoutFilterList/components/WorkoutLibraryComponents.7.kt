/*
 * Draws a filled speech-bubble shape (a circle with a pointed tail at its lower right) on a
 * Canvas, and defines small private extension helpers that read or write Compose state holders.
 * The bubble is one Path built from two subpaths, both filled in the same color. The helpers only
 * forward to `value` or `floatValue` and keep no state of their own.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.components

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model.WorkoutLibraryCategoriesStateModel
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model.WorkoutLibraryProgramsStateModel
import com.dranelia.method.utils.Extensions
import kotlinx.coroutines.Job

@Composable
fun CircleCommentBubble(modifier: Modifier = Modifier, color: Color = Color.Black) {
    Canvas(modifier = modifier) {
        val path = Path().apply {
            // The rest of the circular bubble
            moveTo(size.width, size.height / 2)
            // A sweep of -270° from 0° runs counterclockwise on screen from right-middle over the
            // top and left to bottom-middle, leaving the lower-right quarter open for the tail.
            arcTo(
                rect = Rect(0f, 0f, size.width, size.height),
                startAngleDegrees = 0f,
                sweepAngleDegrees = -270f,
                forceMoveTo = false
            )

            // The point of the bubble (the tail)
            val cp1 = Offset(
                x = size.width + 2.dp.toPx(), y = size.height
            )
            // Control point for the tail curve: 1dp inside the right edge and 24 (converted by
            // Extensions.dpToPx) below the vertical middle, so the tail's outer edge bows outward.
            val cp2 = Offset(
                x = size.width - 1.dp.toPx(), y = (size.height / 2) + with(Extensions) { 24.dpToPx }
            )

            val end = Offset(
                x = size.width / 2, y = size.height
            )

            // Move to the right-middle point on the circle
            moveTo(size.width, size.height / 2)
            quadraticTo(
                x1 = cp2.x,
                y1 = cp2.y,
                x2 = cp1.x,
                y2 = cp1.y
            )
            lineTo(end.x, end.y)
            close()
        }
        drawPath(path, color = color, style = Fill)
    }
}

/**
 * Setters replace the whole held value, so observers of the state see one update per call.
 */
private fun MutableState<Job>.setJob(job: Job) {
    this.value = job
}

private fun MutableState<ScrollBarAnimData>.setScrollBarAnimData(data: ScrollBarAnimData) {
    this.value = data
}

private fun State<Float>.scrollOffsetOf(): Float {
    return this.value
}

private fun State<Float>.scrollProgressOf(): Float {
    return this.value
}

private fun MutableFloatState.setScrollOffset(offset: Float) {
    this.floatValue = offset
}

/**
 * Returns the raw Dp number, not pixels: 8.dp gives 8f at any density.
 */
private fun State<Dp>.dpAsFloat(): Float {
    return this.value.value
}

private fun State<String>.stringValueOf(): String {
    return this.value
}

private fun MutableState<ScrollStateData>.setScrollState(data: ScrollStateData) {
    this.value = data
}

private fun State<Boolean>.booleanValueOf(): Boolean {
    return this.value
}

private fun MutableFloatState.setBarHeight(height: Float) {
    this.floatValue = height
}

private fun State<Float>.barHeightOf(): Float {
    return this.value
}

private fun State<Color>.colorValueOf(): Color {
    return this.value
}

/**
 * Reads inside composition register the caller as an observer of this state, as with the other
 * readers.
 */
private fun State<WorkoutLibraryCategoriesStateModel>.categoriesOf(): WorkoutLibraryCategoriesStateModel {
    return this.value
}

private fun State<WorkoutLibraryProgramsStateModel>.programsOf(): WorkoutLibraryProgramsStateModel {
    return this.value
}
