/*
 * Draws the running EMOM timer in a bottom sheet, in one of two layouts picked from
 * data.bottomSheetState: a scrollable expanded view with a pulsing circular arc and large
 * controls, or a compact minimized view with a linear progress bar. Both layouts read the same
 * EmomTimerUiData and send every tap back as a RunningEmomEvent through the single onEvent
 * callback, so no timer state lives here, only animation and scroll state. Round counts, restart,
 * stop and phase skipping appear only when data.phase is INTERVAL; any other phase shows a
 * countdown label, pause/resume and the close button. Both layouts ease progress over 200ms before
 * drawing it.
 */
package com.dranelia.method.ui.dashboard.bottomsheet

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutHorizontally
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
import androidx.compose.material3.MaterialTheme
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
import com.dranelia.method.common.compose.theme.LocalCustomTimerColorScheme
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.ui.dashboard.model.customTimer.EMOMPhase
import com.dranelia.method.ui.dashboard.model.customTimer.EmomTimerUiData
import com.dranelia.method.ui.dashboard.model.customTimer.RunningEmomEvent
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.BottomSheetState
import com.dranelia.method.utils.textStyleJumboHeader

@Composable
fun RunningEmomContent(
    data: EmomTimerUiData,
    onEvent: (RunningEmomEvent) -> Unit
) {
    // The full-width Column supplies the ColumnScope receiver that both content functions need,
    // because they call align(Alignment.End) and weight on their children.
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // Only EXPANDED gets the expanded layout; every other sheet state falls through to the
        // minimized one. Only the expanded layout gets onPrevPhase, because the minimized layout
        // has no previous-phase control.
        when (data.bottomSheetState) {
            BottomSheetState.EXPANDED -> ExpandedContent(
                data = data,
                onPauseResume = { onEvent(RunningEmomEvent.OnPauseResume) },
                onStop = { onEvent(RunningEmomEvent.OnStop) },
                onRestart = { onEvent(RunningEmomEvent.OnRestart) },
                onNextPhase = { onEvent(RunningEmomEvent.OnNextPhase) },
                onPrevPhase = { onEvent(RunningEmomEvent.OnPrevPhase) },
            )

            else -> MinimizedContent(
                data = data,
                onPauseResume = { onEvent(RunningEmomEvent.OnPauseResume) },
                onStop = { onEvent(RunningEmomEvent.OnStop) },
                onRestart = { onEvent(RunningEmomEvent.OnRestart) },
                onNextPhase = { onEvent(RunningEmomEvent.OnNextPhase) },
            )
        }
    }
}

/**
 * Both layouts use this shared close control, and a tap on it sends the same onStop that the stop
 * icons use.
 */
@Composable
private fun CloseButton(
    modifier: Modifier,
    onStop: () -> Unit,
) {
    val customTimerColorScheme = LocalCustomTimerColorScheme.current

    // Modifier order sets the sizes here. The 3dp end padding lies outside the tap area, and the
    // click comes before size(50.dp), so the full 50dp square takes taps. The 13dp padding shrinks
    // the drawn circle to 24dp (50 - 2 × 13). The border goes on that circle, and the final 4dp
    // inset leaves 16dp for the icon.
    // The Box's TopStart alignment does not affect the icon, which aligns itself to Center.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .padding(end = 3.dp)
            .animateSingleClick(onClick = onStop)
            .size(50.dp)
            .padding(13.dp)
            .clip(CircleShape)
            .background(
                color = customTimerColorScheme.closeBgColor,
                shape = CircleShape
            )
            .border(
                width = 1.dp,
                color = customTimerColorScheme.closeBorderColor,
                shape = CircleShape
            )
            .padding(4.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The tint is a fixed colour rather than one from the custom timer scheme, so it does not
        // change with the theme.
        Icon(
            painter = painterResource(R.drawable.ic_cross_round),
            contentDescription = stringResource(R.string.close),
            modifier = Modifier.align(Alignment.Center),
            tint = Color(0xFF8E8E93)
        )
    }
}

// ── Expanded ──────────────────────────────────────────────────────────────────
@Composable
private fun ColumnScope.ExpandedContent(
    data: EmomTimerUiData = EmomTimerUiData(),
    onPauseResume: () -> Unit = {},
    onStop: () -> Unit = {},
    onRestart: () -> Unit = {},
    onNextPhase: () -> Unit = {},
    onPrevPhase: () -> Unit = {},
) {
    // Both schemes come from composition locals, so this content must run under a theme that
    // provides them.
    val customTimerColorScheme = LocalCustomTimerColorScheme.current
    val colorScheme = LocalDraneliaColorScheme.current

    // This is remembered without keys, so the style, including the primaryTextColor it captured,
    // is built on the first composition and reused on every recomposition after that.
    val textStyle = remember {
        TextStyle(
            color = colorScheme.primaryTextColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
            letterSpacing = (-0.41).sp,
            lineHeight = 22.sp,
        )
    }

    // Close button
    CloseButton(
        modifier = Modifier
            .align(Alignment.End),
        onStop = onStop
    )

    // The close button sits outside the scrolling Column below, so it stays in place while the
    // rest of the sheet scrolls.
    Spacer(modifier = Modifier.height(8.dp))

    // Main scrollable content
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 50.dp)
    ) {
        // verticalScroll comes before padding(bottom = 50.dp) in the modifier chain, so the 50dp
        // is added to the end of the scrolled content rather than around the viewport.
        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = stringResource(R.string.emom_timer_title),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = colorScheme.primaryTextColor,
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                lineHeight = 28.sp,
            )
        )

        Spacer(modifier = Modifier.height(36.dp))

        // ── Pulsable Progress Arc ──
        val animatedProgress by animateFloatAsState(
            targetValue = data.progress,
            animationSpec = tween(200),
            label = "progress_bar_animation"
        )
        // animateFloatAsState turns each new data.progress into a 200ms tween. A jump from 0.40 to
        // 0.50 is drawn as a smooth sweep instead of a step, and the arc receives only the eased
        // value.
        PulsableProgressArc(
            data = data,
            progress = animatedProgress,
            phaseColor = MaterialTheme.colorScheme.primary,
            trackColor = customTimerColorScheme.progressTrackColor
        )

        Spacer(modifier = Modifier.height(24.dp))

        // ── Phase label + arrows ──
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The matching 56dp spacers at both ends keep the label centred. In INTERVAL each
            // arrow takes 50dp (26dp icon plus 12dp padding on each side, all clickable because
            // the click comes before the padding). In other phases the weighted label Column fills
            // the space between the spacers instead.
            Spacer(modifier = Modifier.width(56.dp))
            // The previous arrow stays visible on the first phase but ignores taps (enabled =
            // !isFirstPhase), and its tint switches to the disabled colour so it looks inactive.
            if (data.phase == EMOMPhase.INTERVAL) {
                // Prev arrow (disabled on first phase)
                Icon(
                    painter = painterResource(R.drawable.ic_cardio_skip_previous),
                    contentDescription = stringResource(R.string.previous_phase),
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .animateSingleClick(
                            enabled = !data.isFirstPhase,
                            onClick = onPrevPhase,
                        )
                        .padding(12.dp)
                        .size(26.dp),
                    tint = if (data.isFirstPhase) customTimerColorScheme.disabledControlButtonColor else customTimerColorScheme.enabledControlButtonColor
                )
            }

            // Phase label
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The label and icon are both picked by phase: INTERVAL shows the EMOM label with
                // the lightning icon, and any other phase shows the countdown label and icon.
                IconAndPhaseLabel(
                    phaseColor = MaterialTheme.colorScheme.primary,
                    textStyle = textStyle,
                    phaseLabel = stringResource(
                        if (data.phase == EMOMPhase.INTERVAL) R.string.emom_label
                        else R.string.countdown
                    ),
                    phaseIconRes = if (data.phase == EMOMPhase.INTERVAL) R.drawable.ic_lightning else R.drawable.ic_ready_count_down // Change icon based on phase
                )

                Spacer(modifier = Modifier.height(8.dp))
                // phaseTotalText is shown as given under the label in a smaller 15sp copy of the
                // shared style.
                Text(
                    text = data.phaseTotalText,
                    textAlign = TextAlign.Center,
                    style = textStyle.copy(fontSize = 15.sp),
                )
            }

            // Next arrow (disabled on last phase)
            if (data.phase == EMOMPhase.INTERVAL) {
                // This mirrors the previous arrow: it shows only in INTERVAL and is drawn but
                // disabled when isLastPhase is true.
                Icon(
                    painter = painterResource(R.drawable.ic_cardio_skip_next),
                    contentDescription = stringResource(R.string.next_phase),
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .animateSingleClick(
                            enabled = !data.isLastPhase,
                            onClick = onNextPhase
                        )
                        .padding(12.dp)
                        .size(26.dp),
                    tint = if (data.isLastPhase) customTimerColorScheme.disabledControlButtonColor else customTimerColorScheme.enabledControlButtonColor
                )
            }

            Spacer(modifier = Modifier.width(56.dp))
        }

        Spacer(modifier = Modifier.height(60.dp))

        // The 32dp spacers stay even when restart and stop are hidden. In INTERVAL the row is
        // 56+32+56+32+56 = 232dp wide. Outside INTERVAL it is 32+56+32, so the pause button
        // remains in the centre.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Restart and stop are offered only during INTERVAL, so a countdown can only be
            // paused, resumed or closed.
            if (data.phase == EMOMPhase.INTERVAL) {
                Icon(
                    modifier = Modifier
                        .clip(RoundedCornerShape(56.dp))
                        .animateSingleClick(onClick = onRestart)
                        .size(56.dp),
                    painter = painterResource(id = R.drawable.ic_restart),
                    contentDescription = null,
                    tint = customTimerColorScheme.controlButtonBackground
                )
            }
            Spacer(modifier = Modifier.width(32.dp))

            // The icon shows the action a tap would take: play while data.isPaused is true, pause
            // otherwise. Both states send the same OnPauseResume event.
            Icon(
                modifier = Modifier
                    .clip(RoundedCornerShape(56.dp))
                    .animateSingleClick(onClick = onPauseResume)
                    .size(56.dp),
                painter = painterResource(
                    id = if (data.isPaused) R.drawable.ic_play_timer else R.drawable.ic_pause_timer
                ),
                contentDescription = null,
                tint = customTimerColorScheme.controlButtonBackground
            )
            Spacer(modifier = Modifier.width(32.dp))

            if (data.phase == EMOMPhase.INTERVAL) {
                Icon(
                    modifier = Modifier
                        .clip(RoundedCornerShape(56.dp))
                        .animateSingleClick(onClick = onStop)
                        .size(56.dp),
                    painter = painterResource(id = R.drawable.ic_stop),
                    contentDescription = null,
                    tint = customTimerColorScheme.controlButtonBackground
                )
            }
        }
    }
}

// ── Pulsable Round Indicator ──────────────────────────────────────────────────
@Composable
private fun PulsableProgressArc(
    data: EmomTimerUiData = EmomTimerUiData(),
    progress: Float,
    phaseColor: Color = Color.Gray,
    trackColor: Color = Color.LightGray,
) {
    // The 12sp base style is remembered without keys like the one in the expanded layout. The time
    // text overrides its colour and size.
    val customTimerColorScheme = LocalCustomTimerColorScheme.current
    val colorScheme = LocalDraneliaColorScheme.current

    val textStyle = remember {
        TextStyle(
            color = colorScheme.primaryTextColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        )
    }

    // The pulse is always running, but when isPulsingActive is false the initial and target values
    // are both 1f, so nothing moves. When it is true the scale swings between 1.0 and 1.06 over
    // 500ms each way, because of RepeatMode.Reverse.
    val infiniteTransition = rememberInfiniteTransition(label = "pulse")
    val pulseScale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = if (data.isPulsingActive) 1.06f else 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 500, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "pulseScale",
    )

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // The scale is applied in graphicsLayer, so it changes only drawing, not layout. At 1.06
        // the 220dp box is drawn at about 233dp while the spacers around it stay put, and the arc
        // and text inside pulse together.
        Box(
            modifier = Modifier
                .size(220.dp)
                .graphicsLayer {
                    scaleX = pulseScale
                    scaleY = pulseScale
                },
            contentAlignment = Alignment.Center,
        ) {
            // matchParentSize makes the arc fill the 220dp box without taking part in measuring
            // it, so the centred text column decides nothing about the size.
            CircularTimerArc(
                progress = progress,
                phaseColor = phaseColor,
                trackColor = trackColor,
                modifier = Modifier.matchParentSize(),
            )

            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The round fraction and round label appear only in INTERVAL. For example,
                // currentRound 3 and totalRounds 10 give "3/10" above the time and "Round 3" below
                // it. Other phases show only displayTime.
                if (data.phase == EMOMPhase.INTERVAL) {
                    // Round Fraction
                    Text(
                        text = "${data.currentRound}/${data.totalRounds}",
                        textAlign = TextAlign.Center,
                        style = textStyle,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                }

                // Big time text
                Text(
                    text = data.displayTime,
                    color = customTimerColorScheme.timerTextColor,
                    style = textStyle.copy(fontSize = 20.sp),
                )

                //Round Label
                if (data.phase == EMOMPhase.INTERVAL) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = "Round ${data.currentRound}",
                        style = textStyle
                    )
                }
            }
        }
    }
}

/**
 * Both layouts use this to draw the phase icon followed by its label. The caller picks the text
 * style and colour, and the icon is always 22dp with a 6dp gap before the text.
 */
@Composable
fun IconAndPhaseLabel(
    modifier: Modifier = Modifier,
    phaseColor: Color,
    textStyle: TextStyle,
    phaseLabel: String,
    phaseIconRes: Int
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(phaseIconRes),
            contentDescription = phaseLabel,
            modifier = Modifier.size(22.dp),
            tint = phaseColor,
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = phaseLabel,
            style = textStyle,
        )
    }
}

// ── Minimized ─────────────────────────────────────────────────────────────────
@Composable
private fun ColumnScope.MinimizedContent(
    data: EmomTimerUiData = EmomTimerUiData(),
    onPauseResume: () -> Unit = {},
    onStop: () -> Unit = {},
    onRestart: () -> Unit = {},
    onNextPhase: () -> Unit = {},
) {
    // These schemes come from the same composition locals as in the expanded layout.
    val customTimerColorScheme = LocalCustomTimerColorScheme.current
    val colorScheme = LocalDraneliaColorScheme.current

    // Unlike in the expanded layout, this style is not remembered, so it is rebuilt on every
    // recomposition with the current primaryTextColor.
    val textStyle = TextStyle(
        color = colorScheme.primaryTextColor,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        letterSpacing = (-0.41).sp,
        lineHeight = 18.sp,
    )

    // Every minimized section sits inside this padded Column, and the progress bar at the bottom
    // is last in it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 18.dp)
    ) {
        // The Box overlays two children. The full-width title column is centred, and the close
        // button is aligned to CenterEnd on top of it, so the button does not push the title off
        // centre.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()) {
                Text(
                    text = stringResource(R.string.emom_timer_title),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = textStyle
                )

                // The round line appears only in INTERVAL, formatted through a string resource
                // with data.currentRound as its argument.
                if (data.phase == EMOMPhase.INTERVAL) {
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = stringResource(R.string.round_num_with_parenthese, data.currentRound),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        style = textStyle
                    )
                }
            }
            CloseButton(
                modifier = Modifier
                    .align(Alignment.CenterEnd),
                onStop = onStop
            )
        }

        // The phase label and phaseTotalText share one Box, aligned to CenterStart and CenterEnd,
        // so they sit at opposite edges within the 16dp side padding.
        Box(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            IconAndPhaseLabel(
                modifier = Modifier.align(Alignment.CenterStart),
                phaseColor = MaterialTheme.colorScheme.primary,
                textStyle = textStyle,
                phaseLabel = stringResource(
                    if (data.phase == EMOMPhase.INTERVAL) R.string.emom_label
                    else R.string.countdown
                ),
                phaseIconRes = if (data.phase == EMOMPhase.INTERVAL) R.drawable.ic_lightning else R.drawable.ic_ready_count_down // Change icon based on phase
            )

            Text(
                text = data.phaseTotalText,
                modifier = Modifier.align(Alignment.CenterEnd),
                style = textStyle,
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // ── Big time + controls ──
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weighted spacer after the time takes all the leftover width, which pushes the
            // controls to the right edge.
            Text(
                text = data.displayTime,
                color = customTimerColorScheme.timerTextColor,
                style = textStyleJumboHeader,
            )
            Spacer(modifier = Modifier.weight(1f))

            // trailing controls container
            Row(
                modifier = Modifier.animateContentSize(animationSpec = tween(300)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // animateContentSize on the parent Row eases any width change over 300ms as icons
                // appear or disappear, and the weighted spacer absorbs the difference. Each icon
                // is 38dp plus 6dp padding on each side, so it has a 50dp circular tap area.
                Icon(
                    painter = painterResource(
                        if (data.isPaused) R.drawable.ic_play_timer else R.drawable.ic_pause_timer
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(CircleShape)
                        .animateSingleClick(onClick = onPauseResume)
                        .padding(6.dp)
                        .size(38.dp),
                    tint = customTimerColorScheme.controlButtonBackground
                )

                // Restart if INTERVAL
                if (data.phase == EMOMPhase.INTERVAL) {
                    // Restart and its 4dp spacer are added only in INTERVAL, so in a countdown the
                    // trailing row holds pause alone.
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        painter = painterResource(R.drawable.ic_restart),
                        contentDescription = null,
                        modifier = Modifier
                            .clip(CircleShape)
                            .animateSingleClick(onClick = onRestart)
                            .padding(6.dp)
                            .size(38.dp),
                        tint = customTimerColorScheme.controlButtonBackground
                    )
                }

                // Stop follows the same INTERVAL rule. Outside INTERVAL the close button in the
                // header is the only way to send OnStop.
                if (data.phase == EMOMPhase.INTERVAL) {
                    Spacer(modifier = Modifier.width(4.dp))
                    // Stop icon
                    Icon(
                        painter = painterResource(R.drawable.ic_stop),
                        contentDescription = null,
                        modifier = Modifier
                            .clip(CircleShape)
                            .animateSingleClick(onClick = onStop)
                            .padding(6.dp)
                            .size(38.dp),
                        tint = customTimerColorScheme.controlButtonBackground
                    )
                }

                // Forward icon — only during INTERVAL, hide on last phase
                AnimatedVisibility(
                    visible = data.phase == EMOMPhase.INTERVAL && !data.isLastPhase,
                    modifier = Modifier.padding(start = 4.dp),
                    enter = fadeIn(
                        animationSpec = tween(0)
                    ),
                    exit = slideOutHorizontally(
                        animationSpec = tween(250),
                        targetOffsetX = { fullWidth -> fullWidth } // slides toward right
                    ) + fadeOut(animationSpec = tween(250)),
                ) {
                    // The forward control shows only when the phase is INTERVAL and isLastPhase is
                    // false. It appears instantly (a 0ms fade) but leaves by sliding right by its
                    // own width while fading over 250ms, and the parent's animateContentSize then
                    // narrows the row.
                    Icon(
                        painter = painterResource(R.drawable.ic_cardio_skip_next_rounded),
                        contentDescription = null,
                        modifier = Modifier
                            .clip(CircleShape)
                            .animateSingleClick(onClick = onNextPhase)
                            .padding(6.dp)
                            .size(38.dp),
                        tint = customTimerColorScheme.controlButtonBackground
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(18.dp))

        // ── Progress bar ──
        val animatedProgress by animateFloatAsState(
            targetValue = data.progress,
            animationSpec = tween(200),
            label = "progress_bar_animation"
        )
        // Progress is passed as a lambda, so the bar reads animatedProgress only when it draws.
        // The negative gapSize lets the indicator and track overlap instead of leaving space
        // between them, and the empty drawStopIndicator draws no end marker.
        LinearProgressIndicator(
            progress = { animatedProgress },
            modifier = Modifier
                .fillMaxWidth()
                .height(6.dp)
                .padding(horizontal = 16.dp),
            color = MaterialTheme.colorScheme.primary,
            strokeCap = StrokeCap.Round,
            gapSize = (-4).dp,
            drawStopIndicator = {},
        )
    }
}
