package com.dranelia.method.ui.dashboard.bottomsheet

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutHorizontally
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.LocalCustomTimerColorScheme
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalPhase
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalTimerUiData
import com.dranelia.method.utils.textStyleJumboHeader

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
    // An explicit phaseColor overrides the phase's scheme color; the result tints both the phase
    // label and the progress bar.
    val color = phaseColor ?: data.phase.toColor(customTimerColorScheme)
    val genericTextStyle = TextStyle(
        color = LocalDraneliaColorScheme.current.primaryTextColor,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = (-0.41).sp,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        lineHeight = 18.sp,
    )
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
        // A Box lets the close button sit over the end of the full-width column, so the title
        // stays centred on the whole width rather than on the space left beside the button.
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
                // The round line appears only while in INTERVAL or REST; other phases show the
                // title alone.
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
            // Closing calls onStop, the same action as the stop icon.
            CloseButton(
                modifier = Modifier.align(Alignment.CenterEnd),
                onClick = onStop,
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            IconAndPhaseLabel(
                modifier = Modifier.align(Alignment.CenterStart),
                data = data,
                color = color,
                style = genericTextStyle,
                label = phaseLabel,
                iconRes = phaseIconRes,
            )
            Text(
                modifier = Modifier
                    .align(Alignment.CenterEnd),
                text = data.phaseTotalText,
                style = genericTextStyle,
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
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
            // The weight pushes the control buttons to the end edge, whatever the width of the
            // time text.
            Spacer(Modifier.weight(1f))
            // The button group shows or hides buttons depending on phase, so its width is animated
            // over 300 ms instead of snapping when it does.
            Row(
                modifier = Modifier.animateContentSize(
                    animationSpec = tween(300)
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon shows the action a tap would take: play while paused, pause while
                // running. Clip comes before the click so the pressed area is circular, and
                // padding comes after it so the tappable circle is 50 dp (38 + 2 × 6) while the
                // glyph stays 38 dp.
                Icon(
                    painter = painterResource(
                        id = if (data.isPaused) R.drawable.ic_play_timer else R.drawable.ic_pause_timer
                    ),
                    modifier = Modifier
                        .clip(CircleShape)
                        .animateSingleClick(animationDuration = 200, debounceTime = 200L) { onPauseResume() }
                        .padding(6.dp)
                        .size(38.dp),
                    tint = customTimerColorScheme.controlButtonBackground,
                    contentDescription = "Toggle Play Pause button",
                )
                // During COUNTDOWN only pause/resume is offered; restart, stop and next-phase
                // appear once the countdown is over.
                if (data.phase != CustomIntervalPhase.COUNTDOWN) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        modifier = Modifier
                            .clip(CircleShape)
                            .animateSingleClick(animationDuration = 200, debounceTime = 200L) { onRestart() }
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
                            .animateSingleClick(animationDuration = 200, debounceTime = 200L) { onStop() }
                            .padding(6.dp)
                            .size(38.dp),
                        painter = painterResource(R.drawable.ic_stop),
                        contentDescription = null,
                        tint = customTimerColorScheme.controlButtonBackground,
                    )
                    // The skip button appears instantly (a zero-length fade) but leaves by sliding
                    // right by its own full width while fading over 250 ms.
                    val enterTransition: EnterTransition = fadeIn(animationSpec = tween(0))
                    val exitTransition: ExitTransition =
                        slideOutHorizontally(animationSpec = tween(250)) { width -> width } +
                                fadeOut(animationSpec = tween(250))
                    // The start padding is inside AnimatedVisibility so the gap before the skip
                    // button goes away with it. The button is hidden on the last phase.
                    AnimatedVisibility(
                        modifier = Modifier.padding(start = 4.dp),
                        visible = !data.isLastPhase,
                        enter = enterTransition,
                        exit = exitTransition,
                    ) {
                        Icon(
                            modifier = Modifier
                                .clip(CircleShape)
                                .animateSingleClick(animationDuration = 200, debounceTime = 200L) { onNextPhase() }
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
        // Animating over 200 ms smooths the jumps between progress updates instead of stepping the
        // bar.
        val animatedProgress by animateFloatAsState(
            targetValue = data.progress,
            animationSpec = tween(200),
            label = "progress_bar_animation"
        )
        // A negative gap lets the indicator and track overlap so no gap shows between them, and
        // the empty stop-indicator lambda draws no dot at the track's end. Because height comes
        // before the horizontal padding, the bar is 6 dp tall and inset 16 dp on each side.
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
