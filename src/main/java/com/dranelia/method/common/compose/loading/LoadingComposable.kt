/*
 * Draws a full-size box, optionally tinted with a translucent dim colour, with a circular progress
 * indicator centred inside it; both colours come from colour resources resolved during
 * composition.
 */
package com.dranelia.method.common.compose.loading

import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun LoadingComposable(
    @ColorRes dimColorResId: Int? = null,
    alphaDimFloat: Float = 0.65f,
    @ColorRes progressIndicatorColorResId: Int,
    progressIndicatorStrokeWidth: Dp = 4.dp
) {
    // Without a dim colour the box adds no background, so it is transparent; otherwise the
    // resource colour's alpha is replaced by alphaDimFloat, so the default 0.65 shows 65% of that
    // colour over whatever lies below.
    val background = if (dimColorResId != null) {
        Modifier.background(colorResource(dimColorResId).copy(alpha = alphaDimFloat))
    } else {
        Modifier
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(background),
        propagateMinConstraints = false
    ) {
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center),
            color = colorResource(progressIndicatorColorResId),
            strokeWidth = progressIndicatorStrokeWidth
        )
    }
}
