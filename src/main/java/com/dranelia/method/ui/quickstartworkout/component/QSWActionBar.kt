/*
 * Draws a top bar with a close icon, the workout name centred, and an edit icon. A downward drag
 * anywhere on the bar calls onDragDown once per gesture after the finger travels 50dp. Both icon
 * clicks go through animateSingleClick, which is passed !isBottomSheetVisible and 200. The drag
 * state lives in remembered state that the pointer handler reads and writes, so it survives
 * recomposition.
 */
package com.dranelia.method.ui.quickstartworkout.component

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography

@Composable
fun QSWActionBar(
    modifier: Modifier = Modifier,
    isBottomSheetVisible: Boolean = false,
    workoutName: String,
    onClose: () -> Unit,
    onEditWorkoutName: () -> Unit,
    onDragDown: () -> Unit = {}
) {
    // Drag amounts arrive in pixels, so the threshold is converted to pixels too. At density 2.75,
    // for example, 50dp becomes 137.5px.
    val dragDownThreshold = with(LocalDensity.current) { 50.dp.toPx() }
    // This flag latches true after onDragDown fires and stays true until the next drag start, end
    // or cancel. That stops one long drag from firing more than once.
    var isDragTriggered by remember { mutableStateOf(false) }
    // Keyed on onDragDown and the threshold, so a new handler instance is built only when either
    // of them changes.
    val dragDownPointerInputEventHandler = remember(onDragDown, dragDownThreshold) {
        PointerInputEventHandler {
            // Accumulated vertical drag distance; onDragDown fires once per drag when it passes the threshold
            var dragDistance = 0f
            detectDragGestures(
                onDragStart = {
                    isDragTriggered = false
                    dragDistance = 0f
                },
                onDragEnd = {
                    isDragTriggered = false
                    dragDistance = 0f
                },
                onDragCancel = {
                    isDragTriggered = false
                    dragDistance = 0f
                },
                onDrag = { _, dragAmount ->
                    if (!isDragTriggered) {
                        // Only the y component counts, and upward movement subtracts. With a
                        // 137.5px threshold, moves of +60, +60 and +20 reach 140 on the third
                        // event and fire it. A -30 move in between would delay firing by that
                        // amount.
                        dragDistance += dragAmount.y
                        if (dragDistance > dragDownThreshold) {
                            isDragTriggered = true
                            // The distance is reset here, but it is not reused while the latch
                            // holds.
                            dragDistance = 0f
                            onDragDown()
                        }
                    }
                }
            )
        }
    }

    // The gesture handler sits on the whole full-width row, so a drag that starts on the title or
    // on an icon also counts.
    Row(
        modifier = modifier.fillMaxWidth().pointerInput(Unit, dragDownPointerInputEventHandler),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Clipping comes before the click, so the click area is rounded. Padding comes after it,
        // so the tappable area is 24dp plus 2×16dp, which is 56dp.
        Icon(
            modifier = Modifier.clip(RoundedCornerShape(2.dp)).animateSingleClick(!isBottomSheetVisible, 200) { onClose() }.padding(16.dp).size(24.dp),
            painter = painterResource(R.drawable.ic_close_round_28),
            tint = DraneliaTheme.colorScheme.primary,
            contentDescription = "Close button"
        )
        // weight(1f) gives the title all the width left between the icons. Longer names wrap to
        // three lines and then end with an ellipsis.
        Text(
            modifier = Modifier.weight(1f),
            text = workoutName,
            color = DraneliaTheme.colorScheme.onBackground,
            style = SfProTextTypography.fontSize15LineHeight22FontWeight500,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
        // Same modifier order as the close icon, with a 20dp icon giving a 52dp tappable area.
        Icon(
            modifier = Modifier.clip(RoundedCornerShape(2.dp)).animateSingleClick(!isBottomSheetVisible, 200) { onEditWorkoutName() }.padding(16.dp).size(20.dp),
            painter = painterResource(R.drawable.ic_edit_workout_new),
            tint = DraneliaTheme.colorScheme.primary,
            contentDescription = "Edit workout name"
        )
    }
}

@Preview
@Composable
private fun Preview1() {
    // Uses a very long name to show the three-line ellipsis.
    QSWActionBar(
        workoutName = "Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name Workout Name",
        onClose = {},
        onEditWorkoutName = {}
    )
}

@Preview
@Composable
private fun Preview2() {
    // Uses a short name that fits on one centred line.
    QSWActionBar(
        workoutName = "Workout Name",
        onClose = {},
        onEditWorkoutName = {}
    )
}
