package com.dranelia.method.ui.dashboard.bottomsheet

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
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
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalPhase
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalTimerUiData

/**
 * Click animation length in milliseconds, shared by every control button. The 200L passed next to
 * it is a separate debounce time.
 */
private const val BUTTON_CLICK_ANIM_DURATION = 200

/**
 * Expanded sheet content for a running custom interval timer. Every callback defaults to a no-op,
 * so the content can be shown without wiring any actions.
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
    val draneliaColors = LocalDraneliaColorScheme.current

    // Shared by the phase label and the phase total text
    val phaseStyle =
        remember {
            // Has no keys, so the style keeps the primary text color that was read when this first
            // entered composition.
            TextStyle(
                color = draneliaColors.primaryTextColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                lineHeight = 22.sp,
            )
        }

    // Close calls onStop, so stopping is possible in every phase, including COUNTDOWN where the
    // stop button below is not shown.
    CloseButton(Modifier.align(Alignment.End), onStop)

    Spacer(modifier = Modifier.height(8.dp))

    // Padding is placed after verticalScroll, so the 50dp bottom gap is part of the scrolled
    // content rather than space outside the scroll viewport.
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

        // Smooths jumps in uiData.progress over 200 ms, so each new tick slides the arc instead of
        // snapping it.
        val progress by animateFloatAsState(
            targetValue = uiData.progress,
            animationSpec = tween(200),
            label = "progress_bar_animation",
        )

        // Receives the animated value. uiData.progress is only the animation target.
        PulsableProgressArc(
            uiData,
            progress,
            barColor,
            colorScheme.progressTrackColor,
        )

        Spacer(modifier = Modifier.height(24.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both edges get the same 56dp spacer and the prev/next buttons fade together. This
            // keeps the weighted middle column centered whether the buttons are shown or not.
            Spacer(modifier = Modifier.width(56.dp))

            // Hidden during COUNTDOWN. On the first phase the button stays visible but gets the
            // disabled tint, and the first animateSingleClick argument is false.
            AnimatedVisibility(
                visible = uiData.phase != CustomIntervalPhase.COUNTDOWN,
                enter = fadeIn(tween(300)),
                exit = fadeOut(tween(300)),
                label = "fade_prev_phase_button",
            ) {
                // Clip comes before the click modifier so its press animation stays inside the
                // rounded shape. Padding comes after it so the touch area is larger than the
                // glyph: 26dp icon plus 12dp on each side gives 50dp.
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
                // phaseLabel and phaseIconRes are passed through as given, null included. The
                // color is barColor, so the label matches the arc.
                IconAndPhaseLabel(
                    data = uiData,
                    color = barColor,
                    style = phaseStyle,
                    label = phaseLabel,
                    iconRes = phaseIconRes,
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Derived from phaseStyle, so it keeps the same color, font family and spacing at
                // 15sp instead of 17sp.
                Text(
                    text = uiData.phaseTotalText,
                    textAlign = TextAlign.Center,
                    style = phaseStyle.copy(fontSize = 15.sp),
                )
            }

            // Mirrors the previous-phase button, with isLastPhase deciding the tint and the first
            // animateSingleClick argument.
            AnimatedVisibility(
                visible = uiData.phase != CustomIntervalPhase.COUNTDOWN,
                enter = fadeIn(tween(300)),
                exit = fadeOut(tween(300)),
                label = "fade_next_phase_button",
            ) {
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

        Spacer(modifier = Modifier.height(60.dp))

        // During COUNTDOWN only pause/resume is offered. Restart and stop appear once the
        // countdown has ended.
        if (uiData.phase == CustomIntervalPhase.COUNTDOWN) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // A 56dp corner radius on a 56dp icon is more than half its size, so the clip is a
                // full circle. No padding follows the click modifier, so the touch area is just
                // the 56dp icon.
                Icon(
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(56.dp))
                            .animateSingleClick(
                                clickAnimDuration = BUTTON_CLICK_ANIM_DURATION,
                                debounceTime = 200L,
                                block = { onPauseResume() },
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
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(56.dp))
                            .animateSingleClick(
                                clickAnimDuration = BUTTON_CLICK_ANIM_DURATION,
                                debounceTime = 200L,
                                block = { onRestart() },
                            )
                            .size(56.dp),
                    painter = painterResource(R.drawable.ic_restart),
                    contentDescription = null,
                    tint = colorScheme.controlButtonBackground,
                )

                Spacer(Modifier.width(32.dp))

                // Pause/resume, with the same icon switch on isPaused as in the COUNTDOWN row.
                Icon(
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(56.dp))
                            .animateSingleClick(
                                clickAnimDuration = BUTTON_CLICK_ANIM_DURATION,
                                debounceTime = 200L,
                                block = { onPauseResume() },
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

                Icon(
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(56.dp))
                            .animateSingleClick(
                                clickAnimDuration = BUTTON_CLICK_ANIM_DURATION,
                                debounceTime = 200L,
                                block = { onStop() },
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
