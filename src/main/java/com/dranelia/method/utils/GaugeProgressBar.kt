/*
 * Draws a circular gauge as two arcs on a Compose canvas. A fixed grey track covers 300 degrees,
 * and a coloured arc over it shows newValue as a fraction of that track.
 */
package com.dranelia.method.utils

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R

@Composable
fun ComposeCircularProgressBar(
    newValue: Float,
    strokeValue: Float = 50f,
    filledColour: Color = colorResource(id = R.color.new_green_primary_view)
) {
    val colour = colorResource(id = R.color.gauge_stroke_color)
    // Compose measures angles clockwise from the 3 o'clock position. Starting at 120° and sweeping
    // 300° ends at 60°, which leaves a 60° gap centred at the bottom. The track stroke is fixed at
    // 35px, while the fill uses strokeValue, whose default is 50px.
    Canvas(modifier = Modifier
        .fillMaxWidth()
        .height(250.dp)
        .padding(horizontal = 74.dp, vertical = 16.dp), onDraw = {
        drawArc(
            brush = SolidColor(colour),
            startAngle = 120f,
            sweepAngle = 300f,
            useCenter = false,
            style = Stroke(width = 35f, cap = StrokeCap.Round)
        )
        drawArc(
            brush = SolidColor(filledColour),
            startAngle = 120f,
            sweepAngle = 300 * newValue,
            useCenter = false,
            style = Stroke(width = strokeValue, cap = StrokeCap.Round)
        )
    })
}
