package com.dranelia.method.ui.settings.manageSubscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.ui.settings.components.localSettingsTheme
import kotlin.ranges.coerceIn

// The top bar composable draws a back button and a title above a divider; the modifier
// extension below fades and slides content in.
@Composable
private fun TopBar(
    modifier: Modifier = Modifier,
    onBackPressed: () -> Unit,
) {
    val clickTheme = localSettingsTheme.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(modifier = Modifier.fillMaxWidth().height(48.dp), contentAlignment = Alignment.TopStart) {
            // The click modifier comes after size and before padding, so the whole 43.42 by 48 dp
            // box takes taps while the icon draws inset.
            Icon(
                painter = painterResource(R.drawable.ic_arrow_left_round),
                contentDescription = stringResource(R.string.back_button),
                modifier = Modifier.align(Alignment.CenterStart).size(43.42.dp, 48.dp)
                    .animateSingleClick(
                        indication = ripple(color = clickTheme.clickEffect),
                        onClick = { onBackPressed() },
                    )
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                tint = clickTheme.primary,
            )
            // The 50dp side padding keeps the centred title clear of the 43.42dp-wide back icon.
            Text(
                text = stringResource(R.string.manage_subscription),
                modifier = Modifier.align(Alignment.Center).padding(horizontal = 50.dp),
                color = clickTheme.primaryTextColor,
                style = TextStyle(
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = (-0.41).sp,
                    lineHeight = 22.sp,
                ),
            )
        }
        Spacer(
            modifier = Modifier.fillMaxWidth().height(1.dp)
                .background(color = clickTheme.divider),
        )
    }
}

private fun Modifier.fadeInSlideUp(animValue: Float, animIndex: Int): Modifier = graphicsLayer {
    // Each index starts 100 units after the previous one and takes 200 units to finish, so
    // neighbours overlap by half. For example, index 2 at animValue 300 gives (300 - 200) / 200 =
    // 0.5 alpha.
    val alphaValue = (animValue - animIndex * 100f).coerceIn(0f, 200f) / 200f
    alpha = alphaValue
    // The offset shrinks as alpha grows: 12dp below at alpha 0, 6dp at 0.5, and back in place at
    // 1.
    translationY = (1f - alphaValue) * 12.dp.toPx()
}
