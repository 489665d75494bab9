/*
 * Builds the bottom sheet content for choosing a timer type: a top bar with a cancel label and a
 * centered title, then three tappable rows separated by hairline dividers. The composables hold no
 * state; each tap becomes a SelectTimerEvent passed to the single onEvent callback, so the caller
 * decides what happens next. Colors mostly come from LocalDraneliaColorScheme, except the cancel
 * label, which uses a color resource, and the row icons, which use the Material theme primary
 * color.
 */
package com.dranelia.method.ui.dashboard.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.ui.dashboard.model.customTimer.SelectTimerEvent

/**
 * The default onEvent ignores every event, so the rows still render and animate on tap but trigger
 * nothing unless a handler is passed. The modifier parameter reaches only the outer Column; the
 * inner pieces build their own modifiers.
 */
@Composable
fun SelectTimerBottomSheetContent(
    modifier: Modifier = Modifier,
    onEvent: (SelectTimerEvent) -> Unit = {},
) {
    val colors = LocalDraneliaColorScheme.current

    Column(modifier = modifier) {
        // The top bar only reports a click, and the mapping to OnSelectTimerCancel happens here.
        // This keeps SelectTimerTopBar unaware of the event type.
        SelectTimerTopBar(onCancelClick = { onEvent(SelectTimerEvent.OnSelectTimerCancel) })

        // A 0.5 dp divider sits under the top bar and between each pair of rows, three in all. No
        // divider follows the last row.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 0.5.dp,
            color = colors.divider,
        )

        // Each row maps to exactly one event. The order of the calls sets the top-to-bottom order
        // on screen.
        SelectTimerItem(
            iconRes = R.drawable.ic_custom_interval,
            title = stringResource(R.string.custom_interval),
            subtitle = stringResource(R.string.select_timer_custom_interval_subtitle),
            onClick = { onEvent(SelectTimerEvent.OnSelectCustomInterval) },
        )

        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 0.5.dp,
            color = colors.divider,
        )

        SelectTimerItem(
            iconRes = R.drawable.ic_hourglass_countdown,
            title = stringResource(R.string.select_timer_countdown_title),
            subtitle = stringResource(R.string.select_timer_countdown_subtitle),
            onClick = { onEvent(SelectTimerEvent.OnSelectCountdownTimer) },
        )

        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 0.5.dp,
            color = colors.divider,
        )

        SelectTimerItem(
            iconRes = R.drawable.ic_emom_timer,
            title = stringResource(R.string.select_timer_emom_title),
            subtitle = stringResource(R.string.select_timer_emom_subtitle),
            onClick = { onEvent(SelectTimerEvent.OnSelectEmomTimer) },
        )
    }
}

/**
 * A Box lets both texts be placed against the full bar width rather than beside each other. The
 * title is therefore centered on the 42 dp bar regardless of how wide the cancel text is.
 */
@Composable
private fun SelectTimerTopBar(onCancelClick: () -> Unit) {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(42.dp)
                .padding(horizontal = 16.dp),
    ) {
        // Only the cancel text itself carries the click modifier, so taps elsewhere on the bar do
        // nothing.
        Text(
            text = stringResource(R.string.select_timer_cancel),
            modifier =
                Modifier
                    .align(Alignment.CenterStart)
                    .animateSingleClick(onClick = onCancelClick),
            color = colorResource(R.color.new_green_primary_view),
            style =
                TextStyle(
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    fontWeight = FontWeight.Medium,
                    fontSize = 14.sp,
                    letterSpacing = (-0.08).sp,
                    lineHeight = 20.sp,
                ),
        )

        Text(
            text = stringResource(R.string.select_timer_title),
            modifier = Modifier.align(Alignment.Center),
            color = LocalDraneliaColorScheme.current.primaryTextColor,
            style =
                TextStyle(
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    fontWeight = FontWeight.Medium,
                    fontSize = 15.sp,
                    letterSpacing = (-0.41).sp,
                    lineHeight = 22.sp,
                ),
        )
    }
}

/**
 * animateSingleClick is applied before padding, so the whole 64 dp-high, full-width area is
 * tappable, including the padded edges.
 */
@Composable
private fun SelectTimerItem(
    iconRes: Int,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    val colors = LocalDraneliaColorScheme.current
    // The value is used four times: as outer padding, as the Row's extra start padding, as the gap
    // after the icon, and as the arrow's end padding. The two paddings add up, so the icon's left
    // edge sits 16 + 16 = 32 dp from the row edge, and the arrow's right edge sits 32 dp from the
    // right.
    val horizontalPadding = 16.dp

    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(64.dp)
                .animateSingleClick(onClick = onClick)
                .padding(horizontal = horizontalPadding, vertical = 8.dp),
    ) {
        Row(
            modifier =
                Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = horizontalPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title doubles as the icon's content description.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = title,
                modifier = Modifier.size(32.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            Spacer(Modifier.width(horizontalPadding))
            // Vertical padding of 8 dp on each side leaves 64 − 16 = 48 dp. The title and subtitle
            // line heights of 22 dp each total 44 dp, which fits in that space.
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    color = colors.primaryTextColor,
                    style =
                        TextStyle(
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                            fontWeight = FontWeight.Medium,
                            fontSize = 17.sp,
                            letterSpacing = (-0.41).sp,
                            lineHeight = 22.sp,
                        ),
                )
                Text(
                    text = subtitle,
                    color = colors.descriptionTextColor,
                    style =
                        TextStyle(
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                            fontWeight = FontWeight.Normal,
                            fontSize = 15.sp,
                            letterSpacing = (-0.41).sp,
                            lineHeight = 22.sp,
                        ),
                )
            }
        }

        // The arrow is placed separately in the Box, aligned to the center end, so it stays at the
        // right edge however long the title and subtitle are.
        Icon(
            painter = painterResource(R.drawable.ic_simple_arrow_right),
            contentDescription = stringResource(R.string.next),
            modifier =
                Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = horizontalPadding)
                    .size(24.dp),
            tint = colors.descriptionTextColor,
        )
    }
}
