/*
 * Renders the running custom interval timer inside a bottom sheet and switches between an expanded
 * and a minimized layout according to the sheet state carried in the UI data. The entry composable
 * turns each button press into a RunningCustomIntervalEvent and forwards it through the single
 * onEvent callback. Neither layout holds timer logic; both only read the phase, progress, rounds,
 * times and pause and first or last flags from CustomIntervalTimerUiData. Both layouts share the
 * close button, the icon-and-label row and the phase-to-colour mapping, and an explicit label,
 * icon or colour passed in takes precedence over what the phase would give. Progress is tweened
 * over 200 ms before it is drawn, as a circular arc when expanded and as a linear bar when
 * minimized.
 */
package com.dranelia.method.ui.dashboard.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.dranelia.method.R
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalTimerUiData
import com.dranelia.method.ui.dashboard.model.customTimer.RunningCustomIntervalEvent
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.BottomSheetState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.LocalCustomTimerColorScheme
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalPhase
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Canvas
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.annotation.DrawableRes
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.material3.LinearProgressIndicator
import com.dranelia.method.utils.textStyleJumboHeader
import androidx.compose.runtime.State
import com.dranelia.method.common.compose.theme.CustomTimerColorScheme

/**
 * Bottom sheet unifié pour le Timer Intervalles Custom.
 * Il délègue l'affichage selon bottomSheetState :
 * - EXPANDED : contenu agrandi, avec retour à la phase précédente.
 * - autres états : contenu minimisé.
 */
@Composable
fun RunningCustomIntervalContent(
    uiData: CustomIntervalTimerUiData,
    onEvent: (RunningCustomIntervalEvent) -> Unit,
    title: String = stringResource(R.string.custom_interval),
    phaseLabel: String? = null,
    phaseIconRes: Int? = null,
    phaseColor: Color? = null
) {
    // Both layouts are ColumnScope extensions and call align on their own children, so this Column
    // must stay their direct parent for those alignments to compile and apply.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only EXPANDED selects the expanded layout; every other BottomSheetState value falls to
        // the minimized one, so a new state added to that enum shows the minimized layout until it
        // is given its own branch.
        when (uiData.bottomSheetState) {
            // OnPrevPhase is wired only in this branch; the minimized layout has no previous-phase
            // control and so can never send that event.
            BottomSheetState.EXPANDED -> CustomIntervalExpandedContent(
                uiData = uiData,
                title = title,
                phaseLabel = phaseLabel,
                phaseIconRes = phaseIconRes,
                phaseColor = phaseColor,
                onPauseResume = { onEvent(RunningCustomIntervalEvent.OnPauseResume) },
                onStop = { onEvent(RunningCustomIntervalEvent.OnStop) },
                onRestart = { onEvent(RunningCustomIntervalEvent.OnRestart) },
                onNextPhase = { onEvent(RunningCustomIntervalEvent.OnNextPhase) },
                onPrevPhase = { onEvent(RunningCustomIntervalEvent.OnPrevPhase) },
            )
            else -> CustomIntervalMinimizedContent(
                data = uiData,
                title = title,
                phaseLabel = phaseLabel,
                phaseIconRes = phaseIconRes,
                phaseColor = phaseColor,
                onPauseResume = { onEvent(RunningCustomIntervalEvent.OnPauseResume) },
                onStop = { onEvent(RunningCustomIntervalEvent.OnStop) },
                onRestart = { onEvent(RunningCustomIntervalEvent.OnRestart) },
                onNextPhase = { onEvent(RunningCustomIntervalEvent.OnNextPhase) },
            )
        }
    }
}

// The close button of the running custom interval sheet, drawn as a clipped,
// bordered circle with a cross icon.
@Composable
private fun CloseButton(modifier: Modifier, onStop: () -> Unit) {
    // Colours come from the composition local, so the button follows whatever
    // CustomTimerColorScheme an enclosing provider supplies.
    val scheme = LocalCustomTimerColorScheme.current
    // Modifier order sets the hit area and the visible size separately. The click handler is
    // placed before size(50.dp), so the whole 50dp square reacts to taps, minus the 3dp end
    // padding applied before it. The later padding(13.dp) shrinks the drawn circle to 50 − 2×13 =
    // 24dp, and the inner padding(4.dp) leaves 24 − 2×4 = 16dp for the icon. The click uses the
    // shared animation duration and a 200 ms debounce.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .padding(end = 3.dp)
            .animateSingleClick(animationDuration = BUTTON_CLICK_ANIM_DURATION, debounceTime = 200L) { onStop() }
            .size(50.dp)
            .padding(13.dp)
            .clip(CircleShape)
            .background(scheme.closeBgColor, CircleShape)
            .border(1.dp, scheme.closeBorderColor, CircleShape)
            .padding(4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The tint is a fixed ARGB literal rather than a scheme colour, so the cross keeps the
        // same grey in every theme while the circle's fill and border follow the scheme.
        Icon(
            painter = painterResource(R.drawable.ic_cross_round),
            contentDescription = stringResource(R.string.close),
            tint = Color(0xFF8E8E93),
            modifier = Modifier.Companion.align(
                Alignment.Companion.Center
            ),
        )
    }
}

/**
 * Press animation length in milliseconds, passed to every animateSingleClick call in this file;
 * the 200 ms debounce next to it is a separate literal that is repeated at each call.
 */
private const val BUTTON_CLICK_ANIM_DURATION = 200

/**
 * Expanded layout. It places the close button at the top end and then a scrolling column holding
 * the title, the pulsing progress arc, a row with the previous and next arrows around the phase
 * label, and a control row. Which buttons appear in that control row depends on whether the phase
 * is COUNTDOWN. Every callback defaults to a no-op, so a caller can omit any of them.
 */
@Composable
private fun ColumnScope.CustomIntervalExpandedContent(
    uiData: CustomIntervalTimerUiData = CustomIntervalTimerUiData(),
    title: String = stringResource(R.string.custom_interval),
    phaseLabel: String? = null,
    phaseIconRes: Int? = null,
    phaseColor: Color? = null,
    onPauseResume: () -> Unit = {},
    onStop: () -> Unit = {},
    onRestart: () -> Unit = {},
    onNextPhase: () -> Unit = {},
    onPrevPhase: () -> Unit = {},
) {
    val colorScheme = LocalCustomTimerColorScheme.current
    // An explicit phase color wins over the color derived from the current phase
    val barColor = phaseColor ?: uiData.phase.toColor(colorScheme)
    // Supplies the primary text colour for the title and both phase texts.
    val draneliaColors = LocalDraneliaColorScheme.current

    // Shared by the phase label and the phase total text
    val phaseStyle =
        remember {
            // Remembered without keys, so this style is built once when the layout enters
            // composition and then reused on every recomposition.
            TextStyle(
                color = draneliaColors.primaryTextColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                lineHeight = 22.sp,
            )
        }

    // The close button sits outside the scrolling column, so it stays pinned at the top end while
    // the content below it scrolls.
    CloseButton(Modifier.align(Alignment.End), onStop)

    Spacer(modifier = Modifier.height(8.dp))

    // The bottom padding comes after verticalScroll, so it applies to the scrolled content and
    // adds 50dp of scrollable space below the last control row instead of shrinking the viewport.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(bottom = 50.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(24.dp))

        Text(
            modifier = Modifier.fillMaxWidth(),
            text = title,
            textAlign = TextAlign.Center,
            style =
                TextStyle(
                    color = draneliaColors.primaryTextColor,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = (-0.41).sp,
                    lineHeight = 28.sp,
                ),
        )

        Spacer(modifier = Modifier.height(36.dp))

        // Each new uiData.progress restarts a 200 ms tween from the value currently shown. For
        // example, a jump from 0.40 to 0.45 sweeps the arc from 120° to 135° of its 300° track
        // rather than snapping.
        val progress by animateFloatAsState(
            targetValue = uiData.progress,
            animationSpec = tween(200),
            label = "progress_bar_animation",
        )

        // The arguments are positional: the animated progress, then barColor as the progress
        // colour, then the scheme's track colour.
        PulsableProgressArc(
            uiData,
            progress,
            barColor,
            colorScheme.progressTrackColor,
        )

        Spacer(modifier = Modifier.height(24.dp))

        // The 56dp spacers at both ends mirror each other and frame the arrows, and the weighted
        // centre column takes whatever width is left. Once an arrow has faded out during COUNTDOWN
        // it takes no space, so the label column widens.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(modifier = Modifier.width(56.dp))

            // The previous arrow is hidden throughout COUNTDOWN and fades in or out over 300 ms
            // whenever the phase enters or leaves COUNTDOWN.
            AnimatedVisibility(
                visible = uiData.phase != CustomIntervalPhase.COUNTDOWN,
                enter = fadeIn(tween(300)),
                exit = fadeOut(tween(300)),
                label = "fade_prev_phase_button",
            ) {
                // The first argument to animateSingleClick is !uiData.isFirstPhase, the same flag
                // that selects the disabled tint, so how the arrow looks and how it reacts to
                // clicks follow a single condition.
                Icon(
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .animateSingleClick(
                                !uiData.isFirstPhase,
                                BUTTON_CLICK_ANIM_DURATION,
                                200L,
                            ) { onPrevPhase() }
                            .padding(12.dp)
                            .size(26.dp),
                    painter = painterResource(R.drawable.ic_cardio_skip_previous),
                    contentDescription = stringResource(R.string.previous_phase),
                    tint =
                        if (uiData.isFirstPhase) colorScheme.disabledControlButtonColor
                        else colorScheme.enabledControlButtonColor,
                )
            }

            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Passing barColor means an explicit phaseColor tints this icon and the arc alike.
                IconAndPhaseLabel(
                    uiData = uiData,
                    phaseColor = barColor,
                    textStyle = phaseStyle,
                    phaseLabel = phaseLabel,
                    phaseIconRes = phaseIconRes,
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Reuses the remembered phase style and changes only the size to 15sp, so the
                // total keeps the same colour and font as the label above it.
                Text(
                    text = uiData.phaseTotalText,
                    textAlign = TextAlign.Center,
                    style = phaseStyle.copy(fontSize = 15.sp),
                )
            }

            AnimatedVisibility(
                visible = uiData.phase != CustomIntervalPhase.COUNTDOWN,
                enter = fadeIn(tween(300)),
                exit = fadeOut(tween(300)),
                label = "fade_next_phase_button",
            ) {
                // This mirrors the previous arrow, but it is keyed on isLastPhase, so on the final
                // phase the icon takes the disabled tint and its click flag turns false.
                Icon(
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .animateSingleClick(
                                !uiData.isLastPhase,
                                BUTTON_CLICK_ANIM_DURATION,
                                200L,
                            ) { onNextPhase() }
                            .padding(12.dp)
                            .size(26.dp),
                    painter = painterResource(R.drawable.ic_cardio_skip_next),
                    contentDescription = stringResource(R.string.next_phase),
                    tint =
                        if (uiData.isLastPhase) colorScheme.disabledControlButtonColor
                        else colorScheme.enabledControlButtonColor,
                )
            }

            Spacer(modifier = Modifier.width(56.dp))
        }

        // The 60dp gap separates the phase row from the control buttons.
        Spacer(modifier = Modifier.height(60.dp))

        // During COUNTDOWN only pause/resume is offered. Restart and stop appear from the next
        // phase on, so in COUNTDOWN the close button is the only way to send OnStop.
        if (uiData.phase == CustomIntervalPhase.COUNTDOWN) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // The icon shows play while paused and pause while running, and both send the same
                // OnPauseResume event. contentDescription is null, so screen readers get no label
                // for it.
                Icon(
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(56.dp))
                            .animateSingleClick(
                                animationDuration = BUTTON_CLICK_ANIM_DURATION,
                                debounceTime = 200L,
                                onClick = { onPauseResume() },
                            )
                            .size(56.dp),
                    painter =
                        painterResource(
                            if (uiData.isPaused) R.drawable.ic_play_timer
                            else R.drawable.ic_pause_timer
                        ),
                    contentDescription = null,
                    tint = colorScheme.controlButtonBackground,
                )
            }
        } else {
            // Outside COUNTDOWN the row reads restart, pause/resume, stop, centred and separated
            // by 32dp gaps.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // OnRestart is sent here; what a restart resets is decided by whoever handles the
                // event.
                Icon(
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(56.dp))
                            .animateSingleClick(
                                animationDuration = BUTTON_CLICK_ANIM_DURATION,
                                debounceTime = 200L,
                                onClick = { onRestart() },
                            )
                            .size(56.dp),
                    painter = painterResource(R.drawable.ic_restart),
                    contentDescription = null,
                    tint = colorScheme.controlButtonBackground,
                )

                Spacer(Modifier.width(32.dp))

                // Same toggle as in the countdown row, so the icon choice stays driven only by
                // uiData.isPaused.
                Icon(
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(56.dp))
                            .animateSingleClick(
                                animationDuration = BUTTON_CLICK_ANIM_DURATION,
                                debounceTime = 200L,
                                onClick = { onPauseResume() },
                            )
                            .size(56.dp),
                    painter =
                        painterResource(
                            if (uiData.isPaused) R.drawable.ic_play_timer
                            else R.drawable.ic_pause_timer
                        ),
                    contentDescription = null,
                    tint = colorScheme.controlButtonBackground,
                )

                Spacer(Modifier.width(32.dp))

                // The stop button here and the close button both call onStop, so both send OnStop.
                Icon(
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(56.dp))
                            .animateSingleClick(
                                animationDuration = BUTTON_CLICK_ANIM_DURATION,
                                debounceTime = 200L,
                                onClick = { onStop() },
                            )
                            .size(56.dp),
                    painter = painterResource(R.drawable.ic_stop),
                    contentDescription = null,
                    tint = colorScheme.controlButtonBackground,
                )
            }
        }
    }
}

// Draws the pulsing circular progress arc with the round and time labels.
@Composable
private fun PulsableProgressArc(
    uiData: CustomIntervalTimerUiData = CustomIntervalTimerUiData(),
    progress: Float,
    phaseColor: Color = Color.Gray,
    trackColor: Color = Color.LightGray
) {
    // The scheme supplies the colour of the time text, which is passed explicitly on that Text.
    val customTimerColorScheme = LocalCustomTimerColorScheme.current
    val draneliaColorScheme = LocalDraneliaColorScheme.current
    
    // Remembered without keys, like the phase style, so it is built once per entry into
    // composition. The two time-related texts copy it, and the time text changes only its size.
    val normalTextStyle = remember {
        TextStyle(
            color = draneliaColorScheme.primaryTextColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY
        )
    }

    // Pulsing animation
    val infiniteTransition = rememberInfiniteTransition(label = "pulse")
    // When isPulsingActive is false, the start and target are both 1f, so the scale stays at 1
    // even though the transition keeps running. When it is true, the scale eases from 1 to 1.06
    // over 500 ms and back again, a full cycle every second.
    val scale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = if (uiData.isPulsingActive) 1.06f else 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(500, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulseScale"
    )

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The scale is applied in graphicsLayer, so it changes only drawing and not layout. At
        // 1.06 the 220dp arc appears about 233dp wide, yet the surrounding rows do not move.
        Box(
            modifier = Modifier
                .size(220.dp)
                .graphicsLayer {
                    // Scaling X and Y by the same value keeps the arc circular while it pulses.
                    scaleX = scale
                    scaleY = scale
                },
            contentAlignment = Alignment.Center
        ) {
            // Circular progress arc
            CircularTimerArc(
                progress,
                phaseColor,
                trackColor,
                Modifier.matchParentSize()
            )

            // Center content
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                    // Round indicator
                when (uiData.phase) {
                    // The current/total round fraction is shown only in INTERVAL and REST;
                    // COUNTDOWN, WARM_UP and COOL_DOWN show the time alone.
                    CustomIntervalPhase.INTERVAL,
                    CustomIntervalPhase.REST -> {
                        Text(
                            text = "${uiData.currentRound}/${uiData.totalRounds}",
                            textAlign = TextAlign.Center,
                            style = normalTextStyle
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                    }
                    else -> {}
                }

                // The explicit color parameter takes precedence over the colour inside the copied
                // style, so the time uses timerTextColor while the round texts keep the primary
                // text colour.
                Text(
                    text = uiData.displayTime,
                    color = customTimerColorScheme.timerTextColor,
                    style = normalTextStyle.copy(
                        fontSize = 20.sp
                    )
                )
                
                // In INTERVAL and REST a second line under the time repeats the current round with
                // a literal English prefix, so the round number appears both above and below the
                // time.
                when (uiData.phase) {
                    CustomIntervalPhase.INTERVAL,
                    CustomIntervalPhase.REST -> {
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = "Round ${uiData.currentRound}",
                            style = normalTextStyle
                        )
                    }
                    else -> {}
                }
            }
        }
    }
}

/**
 * Draws a gauge that is open at the bottom: a fixed 300° track, with a second arc drawn over it in
 * the phase colour that covers progress × 300°. Colour changes are tweened over 300 ms, so
 * switching phase fades the arc from one colour to the next. Progress is used as given, so any
 * smoothing is up to the caller.
 */
@Composable
fun CircularTimerArc(
    progress: Float,
    phaseColor: Color,
    trackColor: Color,
    modifier: Modifier = Modifier,
) {
    // Each colour is tweened separately, so a change of phase colour or track colour fades over
    // 300 ms instead of jumping.
    val animatedPhaseColor by animateColorAsState(
        targetValue = phaseColor,
        animationSpec = tween(300),
        label = "phase_color_animation"
    )

    val animatedTrackColor by animateColorAsState(
        targetValue = trackColor,
        animationSpec = tween(300),
        label = "track_color_animation"
    )

    Canvas(modifier = modifier) {
        // The stroke is centred on the arc path, so the diameter is reduced by a whole stroke
        // width to keep half a stroke inside each edge. In a 220dp box with a 12dp stroke the
        // diameter is 208dp, the top-left corner is (6dp, 6dp), and the outer edge of the stroke
        // touches the bounds.
        val strokeWidthPx = 12.dp.toPx()
        val diameter = size.minDimension - strokeWidthPx
        // Centring on both axes keeps the circle in the middle when the canvas is not square,
        // because the diameter comes from the smaller dimension.
        val topLeft = Offset(
            (size.width - diameter) / 2f,
            (size.height - diameter) / 2f
        )
        // Canvas angles start at 3 o'clock and run clockwise. So 120° lies at the lower left, the
        // track ends at 420°, which is 60° at the lower right, and the 60° gap is centred on 90°
        // at the bottom. With progress 0.5 the coloured arc sweeps 150° and ends at 270°, the top
        // centre.
        val arcSize = Size(diameter, diameter)

        // Full 300° track starting at 120°, leaving a gap at the bottom
        drawArc(
            color = animatedTrackColor,
            startAngle = 120f,
            sweepAngle = 300f,
            useCenter = false,
            topLeft = topLeft,
            size = arcSize,
            style = Stroke(width = strokeWidthPx, cap = StrokeCap.Round)
        )

        // Progress arc covering the given fraction of the track
        drawArc(
            color = animatedPhaseColor,
            startAngle = 120f,
            sweepAngle = 300f * progress,
            useCenter = false,
            topLeft = topLeft,
            size = arcSize,
            style = Stroke(width = strokeWidthPx, cap = StrokeCap.Round)
        )
    }
}

/**
 * Shows the phase icon and label in one row, tinted with the given colour. An explicit label or
 * icon from the caller takes precedence; otherwise both are derived from the current phase. Both
 * layouts call it, each with its own text style.
 */
@Composable
private fun IconAndPhaseLabel(
    modifier: Modifier = Modifier,
    uiData: CustomIntervalTimerUiData,
    phaseColor: Color,
    textStyle: TextStyle,
    phaseLabel: String? = null,
    phaseIconRes: Int? = null
) {
    // Falls back to the fixed English labels of phaseLabelText when the caller passes no label.
    val resolvedPhaseLabel = phaseLabel ?: uiData.phaseLabelText()
    // This is a when expression over the enum with no else branch, so it must stay exhaustive:
    // adding a phase to CustomIntervalPhase will not compile until it is given an icon here.
    val resolvedRes = phaseIconRes ?: when (uiData.phase) {
        CustomIntervalPhase.COUNTDOWN -> R.drawable.ic_ready_count_down
        CustomIntervalPhase.WARM_UP -> R.drawable.ic_cardio_warmup
        // INTERVAL and REST share one icon, so unless an explicit colour is passed only their tint
        // from toColor tells them apart.
        CustomIntervalPhase.INTERVAL, CustomIntervalPhase.REST -> R.drawable.ic_lightning
        CustomIntervalPhase.COOL_DOWN -> R.drawable.ic_cardio_cooldown
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label serves as the icon's content description, so screen readers hear the same text
        // that the Text next to it shows.
        Icon(
            painter = painterResource(resolvedRes),
            contentDescription = resolvedPhaseLabel,
            modifier = Modifier.size(22.dp),
            tint = phaseColor
        )

        Spacer(modifier = Modifier.width(6.dp))

        Text(
            text = resolvedPhaseLabel,
            style = textStyle,
        )
    }
}

// Minimized custom interval view: title, phase label, round, timer, controls and progress bar.
@Composable
private fun ColumnScope.CustomIntervalMinimizedContent(
    data: CustomIntervalTimerUiData = CustomIntervalTimerUiData(),
    title: String,
    phaseLabel: String? = null,
    @DrawableRes
    phaseIconRes: Int? = null,
    phaseColor: Color? = null,
    onPauseResume: () -> Unit = {},
    onStop: () -> Unit = {},
    onRestart: () -> Unit = {},
    onNextPhase: () -> Unit = {},
) {
    val customTimerColorScheme = LocalCustomTimerColorScheme.current
    // As in the expanded layout, an explicit phaseColor takes precedence. The result tints both
    // the phase icon and the progress bar.
    val color = phaseColor ?: data.phase.toColor(customTimerColorScheme)
    // Not remembered, so this style is rebuilt on each recomposition and always picks up the
    // current primary text colour.
    val genericTextStyle = TextStyle(
        color = LocalDraneliaColorScheme.current.primaryTextColor,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = (-0.41).sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        lineHeight = 18.sp,
    )
    // The outer column has no horizontal padding, so the header box can run edge to edge. The rows
    // below add their own 16dp horizontal padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 0.dp,
                top = 16.dp,
                end = 0.dp,
                bottom = 18.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title column and the close button overlap in one Box, so the title is centred over
        // the full width no matter how wide the button is.
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally),
                    text = title,
                    style = genericTextStyle,
                )
                // The round line is shown only in INTERVAL and REST, using a string resource that
                // receives currentRound as its format argument.
                if (
                    data.phase == CustomIntervalPhase.INTERVAL ||
                    data.phase == CustomIntervalPhase.REST
                ) {
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally),
                        text = stringResource(R.string.round_num_with_parenthese, data.currentRound),
                        style = genericTextStyle,
                    )
                }
            }
            CloseButton(
                modifier = Modifier.align(Alignment.CenterEnd),
                onStop = onStop,
            )
        }
        // The label is aligned to the start and the phase total to the end of the same 16dp-padded
        // box, giving one line with two opposite ends.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            IconAndPhaseLabel(
                modifier = Modifier.align(Alignment.CenterStart),
                uiData = data,
                phaseColor = color,
                textStyle = genericTextStyle,
                phaseLabel = phaseLabel,
                phaseIconRes = phaseIconRes,
            )
            Text(
                modifier = Modifier
                    .align(Alignment.CenterEnd),
                text = data.phaseTotalText,
                style = genericTextStyle,
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // The weighted spacer pushes the control buttons to the end, so the time stays at the
        // start however many buttons are visible.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                modifier = Modifier,
                text = data.displayTime,
                color = customTimerColorScheme.timerTextColor,
                style = textStyleJumboHeader,
            )
            Spacer(Modifier.weight(1f))
            // animateContentSize tweens this row's width over 300 ms whenever buttons appear or
            // disappear, such as when restart and stop show up after COUNTDOWN or the next button
            // slides out on the last phase.
            Row(
                modifier = Modifier.animateContentSize(
                    animationSpec = tween(300)
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The play/pause toggle is the only control here that is present in every phase,
                // COUNTDOWN included.
                Icon(
                    painter = painterResource(
                        id = if (data.isPaused) R.drawable.ic_play_timer else R.drawable.ic_pause_timer
                    ),
                    modifier = Modifier
                        .clip(CircleShape)
                        .animateSingleClick(animationDuration = BUTTON_CLICK_ANIM_DURATION, debounceTime = 200L) { onPauseResume() }
                        .padding(6.dp)
                        .size(38.dp),
                    tint = customTimerColorScheme.controlButtonBackground,
                    contentDescription = "Toggle Play Pause button",
                )
                // Restart, stop and next are composed only outside COUNTDOWN, so during the
                // countdown the row holds only the toggle.
                if (data.phase != CustomIntervalPhase.COUNTDOWN) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        modifier = Modifier
                            .clip(CircleShape)
                            .animateSingleClick(animationDuration = BUTTON_CLICK_ANIM_DURATION, debounceTime = 200L) { onRestart() }
                            .padding(6.dp)
                            .size(38.dp),
                        painter = painterResource(R.drawable.ic_restart),
                        contentDescription = null,
                        tint = customTimerColorScheme.controlButtonBackground,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        modifier = Modifier
                            .clip(CircleShape)
                            .animateSingleClick(animationDuration = BUTTON_CLICK_ANIM_DURATION, debounceTime = 200L) { onStop() }
                            .padding(6.dp)
                            .size(38.dp),
                        painter = painterResource(R.drawable.ic_stop),
                        contentDescription = null,
                        tint = customTimerColorScheme.controlButtonBackground,
                    )
                    // The next button appears at once because its fade-in lasts zero milliseconds.
                    // On exit it slides right by its own full width while fading over 250 ms.
                    val enterTransition: EnterTransition = fadeIn(animationSpec = tween(0))
                    val exitTransition: ExitTransition =
                        slideOutHorizontally(animationSpec = tween(250)) { width -> width } +
                                fadeOut(animationSpec = tween(250))
                    // Visible on every phase but the last, so reaching the final phase slides the
                    // button away while the enclosing row animates its width.
                    AnimatedVisibility(
                        modifier = Modifier.padding(start = 4.dp),
                        visible = !data.isLastPhase,
                        enter = enterTransition,
                        exit = exitTransition,
                    ) {
                        Icon(
                            modifier = Modifier
                                .clip(CircleShape)
                                .animateSingleClick(animationDuration = BUTTON_CLICK_ANIM_DURATION, debounceTime = 200L) { onNextPhase() }
                                .padding(6.dp)
                                .size(38.dp),
                            painter = painterResource(R.drawable.ic_cardio_skip_next_rounded),
                            contentDescription = null,
                            tint = customTimerColorScheme.controlButtonBackground,
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(18.dp))
        // Same 200 ms tween as the arc's progress, so both layouts move their progress at the same
        // pace.
        val animatedProgress by animateFloatAsState(
            targetValue = data.progress,
            animationSpec = tween(200),
            label = "progress_bar_animation"
        )
        // The lambda form of progress lets the indicator read the animated value when it draws.
        // The empty drawStopIndicator lambda draws nothing at the end of the track. The horizontal
        // padding comes after fillMaxWidth, so the bar is the full width minus 32dp, and its
        // height is 6dp.
        LinearProgressIndicator(
            progress = { animatedProgress },
            modifier = Modifier
                .fillMaxWidth()
                .height(6.dp)
                .padding(horizontal = 16.dp),
            color = color,
            strokeCap = StrokeCap.Round,
            gapSize = (-4).dp,
            drawStopIndicator = {},
        )
    }
}

// Helpers of the running custom interval content: they map the current interval phase to
// its label and colour, and read animated values out of state.

private fun CustomIntervalTimerUiData.phaseLabelText(): String = when (phase) {
    // These fixed English labels are used only when no phaseLabel is passed in. Being a when
    // expression over the enum with no else, it too must be extended when a phase is added.
    CustomIntervalPhase.COUNTDOWN -> "Countdown"
    CustomIntervalPhase.WARM_UP -> "Warm Up"
    CustomIntervalPhase.INTERVAL -> "Interval"
    CustomIntervalPhase.REST -> "Rest"
    CustomIntervalPhase.COOL_DOWN -> "Cool Down"
}

/**
 * Maps each phase to its colour in the given scheme. This is the default for the arc, the linear
 * bar and the phase icon whenever the caller passes no phaseColor.
 */
private fun CustomIntervalPhase.toColor(colorScheme: CustomTimerColorScheme): Color = when (this) {
    CustomIntervalPhase.COUNTDOWN -> colorScheme.countdownColor
    CustomIntervalPhase.WARM_UP -> colorScheme.warmUpColor
    CustomIntervalPhase.INTERVAL -> colorScheme.intervalColor
    CustomIntervalPhase.REST -> colorScheme.restColor
    CustomIntervalPhase.COOL_DOWN -> colorScheme.coolDownColor
}

/**
 * Returns the current value of the given State. The scope that calls it is the one that records
 * the read and is invalidated when the value changes.
 */
private fun readExpandedProgress(state: State<Float>) = state.value

private fun readPulseProgress(state: State<Float>) = state.value

/**
 * Same single read for a Color state. Like the others in this group it only returns state.value
 * and adds no logic of its own.
 */
private fun readArcColorFirst(state: State<Color>) = state.value

private fun readArcColorSecond(state: State<Color>) = state.value

private fun readMinimizedProgress(state: State<Float>) = state.value
