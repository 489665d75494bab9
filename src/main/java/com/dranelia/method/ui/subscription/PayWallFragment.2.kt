package com.dranelia.method.ui.subscription

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.ScrollState
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.subscription.model.PayWallNotProductUiData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

const val KEY_FRAGMENT_RESULT_PAYWALL_TO_OTHERS = "KEY_FRAGMENT_RESULT_PAYWALL_TO_OTHERS"
const val KEY_RESULT_PURCHASE = "KEY_RESULT_PURCHASE"

/**
 * The two result codes must stay distinct so a receiver can tell the purchase kinds apart.
 */
const val PURCHASED_SUBSCRIPTION = 1
const val PURCHASED_SINGLE_PROGRAM = 2

@Composable
private fun PayWallTopBar(
    modifier: Modifier = Modifier,
    uiStateProvider : () -> StateFlow<PayWallNotProductUiData>,
    heightDp: Dp = 24.dp,
    isDarkTheme: Boolean,
    onBackScreenClicked: () -> Unit,
) {
    // Collection follows the lifecycle, so updates stop while the screen is below STARTED.
    val uiState by uiStateProvider().collectAsStateWithLifecycle()

    // When false the button is not composed at all, so there is nothing to tap.
    if (uiState.showCloseButton) {
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            // Modifier order matters: the outer 10dp padding is not clickable, clip, background
            // and click cover the inner circle, and the last 4dp insets the glyph. Example:
            // heightDp 48 gives a 28dp circle with a 20dp glyph.
            Icon(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 16.dp)
                    .size(heightDp)
                    .padding(10.dp)
                    .clip(CircleShape)
                    .background(colorResource(id = R.color.subscription_btn_close_bg))
                    .singleClick(
                        indication = ripple(color = Color.Black),
                        onClick = { onBackScreenClicked() }
                    )
                    .padding(4.dp),
                painter = painterResource(id = R.drawable.ic_close_round_28),
                contentDescription = "",
                tint = colorResource(id = if(isDarkTheme) R.color.subscription_screen_bg_dark_mode else R.color.normal_background)
            )
        }
    }
}

@Composable
private fun PayWallTopIcon(
    modifier: Modifier = Modifier,
    sizeDp: Dp = 48.dp,
    topIconMarginTop: Dp = 8.dp,
    topIconMarginBottom: Dp = 20.dp,
    topBarHeight: Dp = 32.dp,

    uiStateProvider : () -> StateFlow<PayWallNotProductUiData>,

    scrollStateProvider : () -> ScrollState,
) {
    val uiState = uiStateProvider().collectAsStateWithLifecycle().value

    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .composed {
                    val density = LocalDensity.current

                    // With the close button shown, the icon starts below the top bar height as
                    // well as its own margin.
                    val offset = if (uiState.showCloseButton) topBarHeight + topIconMarginTop else topIconMarginTop

                    // Remembered without keys, so this keeps the value from the first composition
                    // even if showCloseButton or density change later.
                    val maxOffsetPx =
                        remember {
                            with(density) {
                                (
                                    topIconMarginBottom +
                                        offset +
                                        sizeDp
                                ).toPx()
                                    .toInt()
                            }
                        }

                    // Fades the icon out while the content scrolls past it
                    val scrollProgress =
                        remember {
                            // Opacity falls from 1 at scroll 0 to 0 once scroll reaches
                            // maxOffsetPx; coerceIn keeps it within 0..1. Example at density 2
                            // with the close button shown: offset 32+8 = 40dp, max (20+40+48)dp =
                            // 216px, so scroll 108px gives alpha 0.5.
                            derivedStateOf {
                                (
                                    maxOffsetPx -
                                        scrollStateProvider().value.coerceIn(
                                            0,
                                            maxOffsetPx,
                                        )
                                ) * 1f / maxOffsetPx
                            }
                        }

                    // Reading the scroll value inside the graphicsLayer block moves the icon up
                    // with the content at the layer stage, so scrolling does not recompose this
                    // composable.
                    graphicsLayer { translationY = -scrollStateProvider().value.toFloat() }
                        .alpha(scrollProgress.value)
                        .padding(top = offset)
                }
                .size(sizeDp)
                .background(colorResource(id = R.color.new_green_primary),
                    shape = RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            Icon(
                modifier = Modifier
                    .size(width = 21.dp, height = 28.dp)
                    .align(Alignment.Center),
                painter = painterResource(id = R.drawable.default_notification_icon),
                contentDescription = "",  tint = colorResource(id = R.color.add_program_lock_icon_tint)
            )
        }
    }
}

@Composable
internal fun RestorePurchaseAndTermsButtons(
    model: PayWallViewModel,
    scope: CoroutineScope) {
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    // horizontalScroll lets the row scroll instead of clipping when both labels do not fit; the
    // padding comes after it, so it scrolls with the content.
    Row(modifier = Modifier
        .fillMaxWidth()
        .horizontalScroll(rememberScrollState())
        .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Clip comes before the click so the press feedback stays inside the rounded shape, and
        // the trailing padding makes the touch area larger than the text.
        Text(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .singleClick {
                    model.onRestorePurchaseClicked()
                }
                .padding(horizontal = 6.dp, vertical = 4.dp),
            text = stringResource(id = R.string.restore_purchases),
            style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(color = colorResource(
                id = R.color.new_green_primary_view
            )),
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = "\u2022",
            color = colorResource(id = R.color.new_green_primary_view),
        )

        Spacer(modifier = Modifier.width(4.dp))
        Text(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .animateSingleClick(
                    indication = ripple(color = draneliaColorScheme.clickEffect),
                    onClick = { model.onTermsConditionsClicked() },
                )
                .padding(horizontal = 6.dp, vertical = 4.dp),
            text = stringResource(id = R.string.terms_and_conditions),
            style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(color = colorResource(
                id = R.color.new_green_primary_view
            )),
        )
    }
}
