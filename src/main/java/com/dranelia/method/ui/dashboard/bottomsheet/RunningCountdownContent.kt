/*
 * Shows a running countdown timer inside a bottom sheet, using either a full expanded layout or a
 * compact minimized layout depending on the sheet state in the UI data. The public entry point
 * hands off to a shared composable that turns the three user actions into RunningCountdownEvent
 * values: pause/resume, stop and restart. It passes them to the layouts as plain no-argument
 * callbacks. Both layouts read phase, paused flag, progress, display time and phase total text
 * from the same CountdownTimerUiData, and take the phase colour from toColor. Both animate
 * progress changes over 200 ms: the expanded layout draws a pulsing circular arc, the minimized
 * one a linear bar.
 */
package com.dranelia.method.ui.dashboard.bottomsheet

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.CustomTimerColorScheme
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.common.compose.theme.LocalCustomTimerColorScheme
import com.dranelia.method.ui.dashboard.model.customTimer.CountdownPhase
import com.dranelia.method.ui.dashboard.model.customTimer.CountdownTimerUiData
import com.dranelia.method.ui.dashboard.model.customTimer.RunningCountdownEvent
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.BottomSheetState
import com.dranelia.method.utils.textStyleJumboHeader

/**
 * Entry point for the running countdown sheet. It passes the localized countdown string as the
 * title explicitly, so the title comes from here and not from the default parameter of
 * CountdownContent.
 */
@Composable
internal fun RunningCountdownContent(
    uiData: CountdownTimerUiData,
    onEvent: (RunningCountdownEvent) -> Unit,
) {
    CountdownContent(
        data = uiData,
        onEvent = onEvent,
        title = stringResource(R.string.countdown)
    )
}


@Composable
private fun CountdownContent(
    data: CountdownTimerUiData,
    onEvent: (RunningCountdownEvent) -> Unit,
    title: String = stringResource(R.string.countdown),
) {
    // Each lambda wraps exactly one event, so the layout composables only deal in no-argument
    // callbacks. The close button and the stop icon both end up as OnStop, so closing the sheet
    // stops the timer rather than just hiding it.
    val onToggleState = { onEvent(RunningCountdownEvent.OnPauseResume) }
    val onClose = { onEvent(RunningCountdownEvent.OnStop) }
    val onReset = { onEvent(RunningCountdownEvent.OnRestart) }

    Column(modifier = Modifier.fillMaxWidth()) {
        // Only EXPANDED gets the full layout. Every other BottomSheetState value falls through to
        // the minimized layout.
        when (data.bottomSheetState) {
            BottomSheetState.EXPANDED -> CountdownExpandedContent(
                data = data,
                onToggleState = onToggleState,
                onClose = onClose,
                onReset = onReset,
                title = title
            )

            else -> CountdownMinimizedContent(
                data = data,
                onToggleState = onToggleState,
                onClose = onClose,
                onReset = onReset,
                title = title
            )
        }
    }
}

/**
 * Modifier order sets the sizes. The clickable area is the outer 50 dp square, clipped to 4 dp
 * rounded corners, with 3 dp end padding outside it. The circle background and border are drawn
 * only after the 13 dp inset, so the visible circle is 50 - 2×13 = 24 dp across. The last 4 dp
 * padding leaves 16 dp for the icon.
 */
@Composable
private fun CloseButton(
    modifier: Modifier,
    onClose: () -> Unit,
) {
    val colorScheme = LocalCustomTimerColorScheme.current
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .padding(end = 3.dp)
            .animateSingleClick { onClose() }
            .size(50.dp)
            .padding(13.dp)
            .clip(CircleShape)
            .background(colorScheme.closeBgColor, CircleShape)
            .border(
                width = 1.dp,
                color = colorScheme.closeBorderColor,
                shape = CircleShape
            )
            .padding(4.dp), contentAlignment = Alignment.TopStart
    ) {
        // Centred by its own align modifier, which overrides the TopStart contentAlignment of the
        // surrounding box.
        Icon(
            painter = painterResource(R.drawable.ic_cross_round),
            contentDescription = stringResource(id = R.string.close),
            modifier = Modifier.align(Alignment.Center),
            tint = Color(0XFF8E8E93)
        )
    }
}

/**
 * Expanded layout: a close button pinned at the top end, then a scrolling column with the title,
 * the pulsing arc, the phase label and total, and a row of controls whose buttons depend on the
 * phase. It is a ColumnScope extension so its children can use align inside the caller's Column.
 */
@Composable
private fun ColumnScope.CountdownExpandedContent(
    data: CountdownTimerUiData = CountdownTimerUiData(),
    title: String,
    onToggleState: () -> Unit = {},
    onClose: () -> Unit = {},
    onReset: () -> Unit = {}
) {
    val colorScheme = LocalCustomTimerColorScheme.current
    val phaseColor = toColor(data.phase, colorScheme)

    val draneliaColorScheme = LocalDraneliaColorScheme.current
    // Remembered with no keys, so the text colour is captured from the Dranelia scheme on first
    // composition only. A later scheme change is not picked up until this composable leaves and
    // re-enters composition.
    val phaseTextStyle = remember {
        TextStyle(
            color = draneliaColorScheme.primaryTextColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
            letterSpacing = (-0.41).sp,
            lineHeight = 22.sp
        )
    }

    // Placed outside the scrolling column, so the close button stays in place while the rest of
    // the content scrolls.
    CloseButton(Modifier.align(Alignment.End), onClose)
    Spacer(modifier = Modifier.height(8.dp))

    // The bottom padding comes after verticalScroll, so the 50 dp becomes part of the scrolled
    // content and leaves space below the control buttons.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 50.dp)
    ) {

        // Unlike phaseTextStyle, this style is rebuilt on every recomposition, so it follows
        // changes to primaryTextColor.
        val titleStyle = TextStyle(
            color = draneliaColorScheme.primaryTextColor,
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
            letterSpacing = (-0.41).sp,
            lineHeight = 28.sp
        )

        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = titleStyle
        )
        Spacer(modifier = Modifier.height(36.dp))
        // Each new progress value is animated from whatever value is currently shown, over 200 ms.
        // For example, a step from 0.40 to 0.45 glides instead of jumping. If a new value arrives
        // mid-animation, the animation retargets from its current position.
        val animatedProgress by animateFloatAsState(
            targetValue = data.progress,
            animationSpec = tween(200),
            label = "progress_bar_animation"
        )
        // The arc gets the animated value, not data.progress directly, so it moves smoothly
        // between ticks.
        PulsableProgressArc(
            data = data,
            progress = animatedProgress,
            phaseColor = phaseColor,
            trackColor = colorScheme.progressTrackColor
        )

        Spacer(modifier = Modifier.height(24.dp))

        // Keyed on phase, so the icon is re-chosen only when the phase changes. The when has no
        // else branch, so it must list every CountdownPhase value to compile.
        val iconRes = remember(data.phase) {
            when (data.phase) {
                CountdownPhase.COUNTDOWN -> R.drawable.ic_ready_count_down
                CountdownPhase.INTERVAL -> R.drawable.ic_lightning
            }
        }
        // The label uses the interval string only for INTERVAL; every other phase shows the
        // countdown string.
        IconAndPhaseLabel(
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            phaseColor = phaseColor,
            textStyle = phaseTextStyle,
            phaseLabel = stringResource(
                id = if (data.phase == CountdownPhase.INTERVAL) R.string.interval_label else R.string.countdown
            ),
            phaseIconRes = iconRes
        )

        Spacer(modifier = Modifier.height(8.dp))
        // Same colour and font as the phase label, reduced to 15 sp through copy so the remembered
        // base style is not changed.
        Text(
            text = data.phaseTotalText,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = phaseTextStyle.copy(fontSize = 15.sp),
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(60.dp))

        // In the COUNTDOWN phase only pause/resume is offered. Restart and stop appear only in the
        // other phase, but the close button still stops the timer in every phase.
        if (data.phase == CountdownPhase.COUNTDOWN) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The icon shows the action a tap will take: a paused timer shows play, a running
                // one shows pause.
                val playPauseIcon = if (data.isPaused) {
                    R.drawable.ic_play_timer
                } else {
                    R.drawable.ic_pause_timer
                }

                Icon(
                    painter = painterResource(playPauseIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(RoundedCornerShape(56.dp))
                        .animateSingleClick { onToggleState() }
                        .size(56.dp),
                    tint = colorScheme.controlButtonBackground
                )
            }
        } else {
            // Outside COUNTDOWN the row shows restart, pause/resume and stop, left to right, with
            // 32 dp gaps, centred as a group.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_restart),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(RoundedCornerShape(56.dp))
                        .animateSingleClick { onReset() }
                        .size(56.dp),
                    tint = colorScheme.controlButtonBackground
                )
                // The gap is a fixed width, so the three 56 dp buttons plus two gaps need 232 dp
                // of row width.
                Spacer(modifier = Modifier.width(32.dp))

                val playPauseIcon = if (data.isPaused) {
                    R.drawable.ic_play_timer
                } else {
                    R.drawable.ic_pause_timer
                }

                Icon(
                    painter = painterResource(playPauseIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(RoundedCornerShape(56.dp))
                        .animateSingleClick { onToggleState() }
                        .size(56.dp),
                    tint = colorScheme.controlButtonBackground
                )
                Spacer(modifier = Modifier.width(32.dp))
                // Tapping stop raises the same OnStop event as the close button.
                Icon(
                    painter = painterResource(R.drawable.ic_stop),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(RoundedCornerShape(56.dp))
                        .animateSingleClick { onClose() }
                        .size(56.dp),
                    tint = colorScheme.controlButtonBackground
                )
            }
        }
    }
}

/**
 * A fixed 220 dp square holding the circular arc with the remaining time drawn over its centre.
 * The whole square is scaled by the pulse animation.
 */
@Composable
private fun PulsableProgressArc(
    data: CountdownTimerUiData = CountdownTimerUiData(),
    progress: Float,
    phaseColor: Color = Color.Gray,
    trackColor: Color = Color.LightGray,
) {
    val colorScheme = LocalCustomTimerColorScheme.current
    val draneliaColorScheme = LocalDraneliaColorScheme.current
    // Remembered without keys, like the other text styles here. Its 12 sp size is always replaced
    // by the 20 sp copy below.
    val timeTextStyle = remember {
        TextStyle(
            color = draneliaColorScheme.primaryTextColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        )
    }

    // The scale runs from 1 to 1.06 and back, 500 ms each way, forever. When isPulsingActive is
    // false the target equals the start value, so the scale stays at 1 while the transition keeps
    // running. At full pulse the 220 dp square is drawn at about 233 dp.
    val infiniteTransition = rememberInfiniteTransition(label = "pulse")
    val scale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = if (data.isPulsingActive) 1.06f else 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(500, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ), label = "pulseScale"
    )

    Box(
        modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(220.dp)
                .graphicsLayer {
                    scaleX = scale
                    scaleY = scale
                }, contentAlignment = Alignment.Center
        ) {
            // matchParentSize makes the arc take exactly the 220 dp square without changing the
            // box's own size.
            CircularTimerArc(
                modifier = Modifier.matchParentSize(),
                progress = progress,
                phaseColor = phaseColor,
                trackColor = trackColor
            )
            // The time text is inside the scaled box, so it pulses together with the arc.
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = data.displayTime,
                color = colorScheme.timerTextColor,
                style = timeTextStyle.copy(fontSize = 20.sp),
            )
        }
    }
}

/**
 * Minimized layout, in four rows: the title with the close button, the phase icon and label on the
 * left with the phase total on the right, the large remaining time with the control buttons, and a
 * linear progress bar.
 */
@Composable
private fun ColumnScope.CountdownMinimizedContent(
    data: CountdownTimerUiData = CountdownTimerUiData(),
    title: String,
    onToggleState: () -> Unit = {},
    onClose: () -> Unit = {},
    onReset: () -> Unit = {}
) {
    val colorScheme = LocalCustomTimerColorScheme.current
    val draneliaColorScheme = LocalDraneliaColorScheme.current
    val phaseColor = toColor(data.phase, colorScheme)

    // One remembered 13 sp style is shared by the title, the phase label and the phase total, so
    // all three look the same.
    val titleTextStyle = remember {
        TextStyle(
            color = draneliaColorScheme.primaryTextColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
            letterSpacing = (-0.41).sp,
            lineHeight = 18.sp
        )
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 18.dp)
    ) {
        // Title
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Centred across the full width of the box rather than in the space left of the close
            // button, which is drawn on top at the end.
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = title,
                style = titleTextStyle
            )
            // The 50 dp close button sets the height of the title box.
            CloseButton(Modifier.align(Alignment.CenterEnd), onClose)
        }

        // The same phase-to-icon mapping as in the expanded layout, recomputed only when the phase
        // changes.
        val iconRes = remember(data.phase) {
            when (data.phase) {
                CountdownPhase.COUNTDOWN -> R.drawable.ic_ready_count_down
                CountdownPhase.INTERVAL -> R.drawable.ic_lightning
            }
        }
        // Icon + Phase text + Interval time
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp), contentAlignment = Alignment.TopStart
        ) {
            // The phase label sits at the start and the phase total at the end of one full-width
            // box, so they share a row without a Row layout.
            IconAndPhaseLabel(
                modifier = Modifier.align(Alignment.CenterStart),
                phaseColor = phaseColor,
                textStyle = titleTextStyle,
                phaseLabel = stringResource(
                    id = if (data.phase == CountdownPhase.INTERVAL) R.string.interval_label else R.string.countdown
                ),
                phaseIconRes = iconRes
            )
            Text(
                modifier = Modifier.align(Alignment.CenterEnd),
                style = titleTextStyle,
                text = data.phaseTotalText
            )
        }

        Spacer(modifier = Modifier.height(4.dp))

        // Remaining time + control buttons
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The large header style is combined with timerTextColor, so the remaining time uses
            // the timer colour rather than the style's own.
            Text(
                text = data.displayTime,
                color = colorScheme.timerTextColor,
                style = textStyleJumboHeader,
            )
            // The weighted spacer takes all free width, pushing the control buttons to the end of
            // the row.
            Spacer(Modifier.weight(1f))
            // animateContentSize makes this row grow or shrink over 300 ms when restart and stop
            // appear or disappear on a phase change, instead of jumping.
            Row(
                modifier = Modifier.animateContentSize(animationSpec = tween(durationMillis = 300)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is clipped to a circle and made clickable before the padding, so the
                // tap target is 38 + 2×6 = 50 dp across while the icon is drawn in the inner 38
                // dp.
                Icon(
                    painter = painterResource(
                        if (data.isPaused) {
                            R.drawable.ic_play_timer
                        } else {
                            R.drawable.ic_pause_timer
                        }
                    ),
                    contentDescription = "Toggle Play Pause button",
                    modifier = Modifier
                        .clip(CircleShape)
                        .animateSingleClick { onToggleState() }
                        .padding(6.dp)
                        .size(38.dp),
                    tint = colorScheme.controlButtonBackground
                )
                // The same rule as the expanded layout: in COUNTDOWN only pause/resume shows,
                // otherwise restart and stop follow it with 4 dp gaps.
                if (data.phase != CountdownPhase.COUNTDOWN) {
                    Spacer(Modifier.width(4.dp))
                    Icon(
                        painter = painterResource(R.drawable.ic_restart),
                        contentDescription = null,
                        modifier = Modifier
                            .clip(CircleShape)
                            .animateSingleClick { onReset() }
                            .padding(6.dp)
                            .size(38.dp),
                        tint = colorScheme.controlButtonBackground
                    )
                    Spacer(Modifier.width(4.dp))
                    Icon(
                        painter = painterResource(R.drawable.ic_stop),
                        contentDescription = null,
                        modifier = Modifier
                            .clip(CircleShape)
                            .animateSingleClick { onClose() }
                            .padding(6.dp)
                            .size(38.dp),
                        tint = colorScheme.controlButtonBackground
                    )
                }
            }
        }

        // Adds space between the time row and the progress bar.
        Spacer(modifier = Modifier.height(18.dp))

        // This state is separate from the expanded layout's. animateFloatAsState starts at the
        // first target it sees, so after a layout switch the bar appears at the current progress
        // rather than animating up from zero. In the bar below, the negative gapSize lets the
        // indicator overlap the track so the round caps show no gap, and the empty
        // drawStopIndicator draws no end marker.
        val animatedProgress by animateFloatAsState(
            targetValue = data.progress,
            animationSpec = tween(200),
            label = "progress_bar_animation"
        )

        // progress bar for minimized mode
        LinearProgressIndicator(
            progress = { animatedProgress },
            modifier = Modifier
                .fillMaxWidth()
                .height(6.dp)
                .padding(horizontal = 16.dp),
            color = phaseColor,
            strokeCap = StrokeCap.Round,
            gapSize = (-4).dp,
            drawStopIndicator = {}
        )
    }
}

/**
 * Maps each phase to its colour from the custom timer scheme. Both layouts use it for the arc, the
 * bar and the phase label. The exhaustive when makes any new CountdownPhase fail to compile here
 * until it is given a colour.
 */
private fun toColor(phase: CountdownPhase, colorScheme: CustomTimerColorScheme): Color {
    return when (phase) {
        CountdownPhase.COUNTDOWN -> colorScheme.countdownColor
        CountdownPhase.INTERVAL -> colorScheme.intervalColor
    }
}
