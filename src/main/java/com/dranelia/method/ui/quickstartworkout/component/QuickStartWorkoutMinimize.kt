/*
 * Shows a one-row minimized bar for a running quick-start workout, with a close button, the
 * workout name with a live timer line, and a resume button. The timer text comes from a StateFlow
 * that the caller supplies through a provider lambda, so each emission recomposes only what reads
 * it. Resuming can happen in two ways that call the same callback: tapping the resume button, or
 * dragging upward anywhere on the row past a fixed distance. The drag handler and the composable
 * share one flag so that a single upward drag fires resume at most once.
 */
package com.dranelia.method.ui.quickstartworkout.component

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.preview.ThemePreviews
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.ui.quickstartworkout.model.WorkoutTimerData

import java.util.Locale

import kotlinx.coroutines.flow.StateFlow

@Composable
fun QuickStartWorkoutMinimizeView(
    workoutName: String,
    timerStateProvider: () -> StateFlow<WorkoutTimerData>,
    onScreenResumePressed: () -> Unit,
    onScreenClosePressed: () -> Unit
) {
    // The provider is called during composition and the flow is collected with lifecycle
    // awareness, so by default updates pause while the lifecycle is below STARTED.
    val timer by timerStateProvider().collectAsStateWithLifecycle()

    val colorScheme = LocalDraneliaColorScheme.current

    // The threshold is set in dp so it feels the same on every screen, then converted to pixels
    // because drag deltas arrive in pixels; at density 2.0, 25dp becomes 50px.
    val dragUpThresholdDp = 25.dp
    val dragUpThresholdPx = with(LocalDensity.current) { dragUpThresholdDp.toPx() }
    // Kept in composition state rather than inside the handler, so the once-per-gesture guard is
    // shared by the drag callbacks and survives recomposition.
    var isDragTriggered by remember { mutableStateOf(false) }

    // Keyed on the pixel threshold and the resume callback, so a density change or a new callback
    // produces a handler that uses the current values.
    val resumeDragGestureHandler = remember(key1 = dragUpThresholdPx, key2 = onScreenResumePressed) {
        PointerInputEventHandler {
            // Accumulated vertical drag of the current gesture
            var dragY = 0f
            detectDragGestures(
                onDrag = { _, dragAmount ->
                    if (!isDragTriggered) {
                        // Upward movement has negative y, so an upward drag makes the sum fall. A
                        // downward move first raises it, which means the finger must travel
                        // further up to make up the difference.
                        dragY += dragAmount.y
                        // For example, with a 50px threshold, moves of -20, -20 and -15 sum to
                        // -55, which is below -50, so resume fires on the third move.
                        if (dragY < -dragUpThresholdPx) {
                            // Setting the flag makes the remaining moves of this gesture ignored
                            // until start, end or cancel resets it, so one long swipe cannot call
                            // resume repeatedly.
                            isDragTriggered = true
                            dragY = 0f
                            onScreenResumePressed()
                        }
                    }
                },
                onDragStart = {
                    isDragTriggered = false
                    dragY = 0f
                },
                onDragCancel = {
                    isDragTriggered = false
                    dragY = 0f
                },
                onDragEnd = {
                    isDragTriggered = false
                    dragY = 0f
                }
            )
        }
    }

    // The drag detector sits on the whole 50dp row, so an upward swipe anywhere on the bar
    // resumes, not only on the button.
    Row(
        modifier = Modifier
            .pointerInput(
                key1 = Unit,
                block = resumeDragGestureHandler
            )
            .fillMaxWidth()
            .height(50.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The close target is a fixed 60 by 50dp box, so it can be tapped across the full bar
        // height even though the icon is smaller.
        Box(
            modifier = Modifier
                .size(width = 60.dp, height = 50.dp)
                .clip(RoundedCornerShape(20.dp))
                .animateSingleClick(animationDuration = 200) {
                    onScreenClosePressed()
                }
        ) {
            Icon(
                modifier = Modifier.align(Alignment.Center),
                painter = painterResource(id = R.drawable.ic_close_round_28),
                contentDescription = stringResource(id = R.string.close),
                tint = MaterialTheme.colorScheme.primary
            )
        }
        // Weight 1f gives the text column all the width left between the close box and the resume
        // button.
        Column(
            modifier = Modifier.weight(weight = 1f)
        ) {
            Text(
                text = workoutName,
                style = TextStyle(
                    color = colorScheme.primaryTextColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = (-0.24).sp
                )
            )
            // Reads timer.text, so this line updates on each emission from the timer flow.
            Text(
                modifier = Modifier.padding(top = 2.dp),
                text = timer.text,
                style = TextStyle(
                    color = colorResource(id = R.color.minimized_view_timer),
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = (-0.24).sp
                )
            )
        }
        // The end padding comes before shadow, clip and background, so it adds a gap from the edge
        // outside the drawn button. The last padding comes after the click modifier, so it
        // enlarges the tappable, coloured area around the label.
        Box(
            modifier = Modifier.padding(end = 16.dp)
                .shadow(elevation = 3.dp, shape = RoundedCornerShape(5.dp))
                .clip(shape = RoundedCornerShape(5.dp))
                .background(color = MaterialTheme.colorScheme.primary)
                .animateSingleClick(animationDuration = 200) {
                    // Same callback as the upward swipe, so both ways of resuming behave
                    // identically.
                    onScreenResumePressed()
                }
                .padding(horizontal = 16.dp, vertical = 10.dp)
        ) {
            Text(
                text = stringResource(id = R.string.resume).uppercase(Locale.ROOT),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 11.5.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = 0.1.sp,
                )
            )
        }
    }
}

@ThemePreviews
@Composable
private fun QuickStartWorkoutMinimizeViewPreview() {
    AppTheme {

    }
}
