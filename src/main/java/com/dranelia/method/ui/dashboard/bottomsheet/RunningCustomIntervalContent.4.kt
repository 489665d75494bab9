package com.dranelia.method.ui.dashboard.bottomsheet

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.LocalCustomTimerColorScheme
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalPhase
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalTimerUiData

// Draws the pulsing circular progress arc with the round and time labels.
@Composable
private fun PulsableProgressArc(
    uiData: CustomIntervalTimerUiData = CustomIntervalTimerUiData(),
    progress: Float,
    phaseColor: Color = Color.Gray,
    trackColor: Color = Color.LightGray
) {
    val customTimerColorScheme = LocalCustomTimerColorScheme.current
    val draneliaColorScheme = LocalDraneliaColorScheme.current
    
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
    // The target equals the initial value when pulsing is inactive, so the scale stays at 1f. When
    // active it swings 1 → 1.06 → 1, taking 500 ms each way, a 1 s cycle.
    val scale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = if (uiData.isPulsingActive()) 1.06f else 1f,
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
        Box(
            modifier = Modifier
                .size(220.dp)
                .graphicsLayer {
                    // Scale is read inside the layer block, so a new frame needs only a redraw,
                    // not recomposition. Layout keeps its 220dp size, and the 1.06 peak (about
                    // 233dp) scales visually without moving siblings.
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
                    // The round counter appears only in INTERVAL and REST. Other phases show the
                    // time alone, centred in the circle.
                    CustomIntervalPhase.INTERVAL,
                    CustomIntervalPhase.REST -> {
                        Text(
                            text = "${uiData.currentRound}/${uiData.totalRounds}",
                            textAlign = TextAlign.Center,
                            style = normalTextStyle
                        )
                        // This spacer belongs to the counter branch, so the time carries no stray
                        // gap when the counter is hidden.
                        Spacer(modifier = Modifier.height(4.dp))
                    }
                    else -> {}
                }

                // The explicit color overrides the color from normalTextStyle; only the size
                // changes through copy.
                Text(
                    text = uiData.displayTime,
                    color = customTimerColorScheme.timerTextColor,
                    style = normalTextStyle.copy(
                        fontSize = 20.sp
                    )
                )
                
                // This uses the same phase condition as the counter above, so both labels appear
                // together or neither does.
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
