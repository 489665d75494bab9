package com.dranelia.method.ui.subscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography

/**
 * Two pill-shaped text buttons, centred in a row and 16 dp apart.
 */
@Composable
fun LeftAndRightButtons(
    modifier: Modifier = Modifier,
    leftBtnLabel: String,
    rightBtnLabel: String,
    rightBtnBgColor: Color,
    onLeftBtnClicked: () -> Unit,
    onRightBtnClicked: () -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Uses the same modifier order as the right button but has no fill, so any press feedback
        // is clipped to the circle.
        Text(
            modifier = Modifier
                .clip(CircleShape)
                .singleClick(onClick = onLeftBtnClicked)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            text = leftBtnLabel,
            style = SfProTextTypography.fontSize16LineHeight20FontWeight700.copy(
                color = colorResource(R.color.primary_title_text_color)
            )
        )
        Spacer(Modifier.width(16.dp))
        // The clip comes before the background and the click handler so the fill and the ripple
        // stay inside the circle. Padding comes last so the padded area also takes clicks. The
        // label is always white, so rightBtnBgColor must contrast with it.
        Text(
            modifier = Modifier
                .clip(CircleShape)
                .background(color = rightBtnBgColor)
                .singleClick(
                    indication = ripple(
                        color = colorResource(id = R.color.click_effect)
                    ),
                    onClick = onRightBtnClicked
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
            text = rightBtnLabel,
            style = SfProTextTypography.fontSize16LineHeight20FontWeight700.copy(
                color = colorResource(R.color.white)
            ),
        )
    }
}

@Composable
private fun HorizontalLoading(
    modifier: Modifier = Modifier,
) {
    val windowInfo = LocalWindowInfo.current
    // containerSize is in pixels, so the density converts 75% of it to dp. For example, 1080 px
    // gives 810 px, which at density 2.625 is about 308.6 dp.
    val density = LocalDensity.current
    // Calculate loading width
    val loadingWidth = with(density) {
        (windowInfo.containerSize.width * 0.75f).toDp()
    }
    LinearProgressIndicator(
        modifier = modifier
            .width(loadingWidth),
        color = colorResource(R.color.new_green_primary_view),
        strokeCap = StrokeCap.Round
    )
}
