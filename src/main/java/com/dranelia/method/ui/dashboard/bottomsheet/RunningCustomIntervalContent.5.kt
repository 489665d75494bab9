package com.dranelia.method.ui.dashboard.bottomsheet

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalPhase
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalTimerUiData

/**
 * Angles run clockwise from three o'clock. The track spans 120° to 420° (60°), and a progress of
 * 0.5 sweeps 150°.
 */
@Composable
fun CircularTimerArc(
    progress: Float,
    phaseColor: Color,
    trackColor: Color,
    modifier: Modifier = Modifier,
) {
    // Both colours fade over 300 ms, so a phase change blends instead of jumping.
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
        val strokeWidthPx = 12.dp.toPx()
        // The stroke is centred on the arc path, so shrinking the diameter by one stroke width
        // keeps half the stroke on each side inside the canvas. For example, a 200 px canvas at
        // density 2 has a 24 px stroke, a 176 px diameter and a 12 px inset.
        val diameter = size.minDimension - strokeWidthPx
        // Centres the square arc bounds when the canvas is not square.
        val topLeft = Offset(
            (size.width - diameter) / 2f,
            (size.height - diameter) / 2f
        )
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

@Composable
private fun IconAndPhaseLabel(
    modifier: Modifier = Modifier,
    uiData: CustomIntervalTimerUiData,
    phaseColor: Color,
    textStyle: TextStyle,
    phaseLabel: String? = null,
    phaseIconRes: Int? = null
) {
    // Explicit label and icon arguments take priority over the phase-derived defaults.
    val resolvedPhaseLabel = phaseLabel ?: phaseLabelText(uiData)
    val resolvedRes = phaseIconRes ?: when (uiData.phase) {
        CustomIntervalPhase.COUNTDOWN -> R.drawable.ic_ready_count_down
        CustomIntervalPhase.WARM_UP -> R.drawable.ic_cardio_warmup
        // INTERVAL and REST share one icon, so only the label and colour tell them apart.
        CustomIntervalPhase.INTERVAL, CustomIntervalPhase.REST -> R.drawable.ic_lightning
        CustomIntervalPhase.COOL_DOWN -> R.drawable.ic_cardio_cooldown
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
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
