package com.dranelia.method.ui.settings.manageSubscription.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.ui.settings.components.localSettingsTheme
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionOfferUiData
import kotlinx.collections.immutable.ImmutableList
import unnamed.contactSupport

// Lays out the title, the error message with its support and retry actions,
// and the list of offer items.
@Composable
private fun ColumnScope.SubscriptionOffers(
    offers: ImmutableList<SubscriptionOfferUiData>,
    errorMessage: String?,
    isDarkMode: Boolean,
    startAnimIndex: Int,
    animValue: () -> Float,
    reloadOffers: () -> Unit = {},
    onItemPressed: (SubscriptionOfferUiData) -> Unit = {}
) {
    // Nothing is drawn when there is neither an error nor an offer, not even the trailing spacer,
    // so the section takes up no space at all.
    if (errorMessage.isNullOrBlank() && offers.isEmpty()) return
    val data = localSettingsTheme.current
    val colorScheme = DraneliaTheme.colorScheme
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    // Passed to each item as lineColor. It is white in dark mode and a fixed translucent colour
    // otherwise.
    val itemBackgroundColor = if (isDarkMode) Color.White else Color(0xA6545458)
    // animateContentSize eases the height change over 400 ms when the content switches between the
    // error block and the offer list.
    Column(
        modifier = Modifier
            .fadeInSlideUp(animValue(), startAnimIndex)
            .animateContentSize(animationSpec = tween(400)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.subscription_offers),
            modifier = Modifier.padding(horizontal = 16.dp),
            style = TextStyle(
                color = data.primaryTextColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = 0.6.sp
            )
        )

        Spacer(Modifier.height(16.dp))

        // A non-blank error hides the offer list even when offers is not empty, so stale offers
        // never show beside a failure.
        if (!errorMessage.isNullOrBlank()) {
            Text(
                errorMessage,
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                style = TextStyle(
                    color = draneliaColorScheme.error,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = 0.6.sp
                )
            )

            Spacer(Modifier.height(16.dp))

            Row(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both action labels are uppercased at runtime, so the string resources can stay
                // in normal case.
                Text(
                    stringResource(R.string.contact_support).uppercase(),
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(colorScheme.primary)
                        .animateSingleClick(
                            indication = ripple(
                                color = draneliaColorScheme.clickEffect
                            ),
                            onClick = {
                                contactSupport()
                            }
                        )
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                        letterSpacing = 0.6.sp
                    )
                )

                // With the default reloadOffers this button does nothing, so callers must pass a
                // reload action for retry to work.
                Text(
                    stringResource(R.string.retry).uppercase(),
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(draneliaColorScheme.error)
                        .animateSingleClick(
                            indication = ripple(
                                color = draneliaColorScheme.clickEffect
                            ),
                            onClick = { reloadOffers() }
                        )
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                        letterSpacing = 0.6.sp
                    )
                )
            }
        } else {
            // Each item gets its position so it can style itself by place in the group. With a
            // single offer, isOnly, isFirst and isLast are all true for it.
            offers.forEachIndexed { index, item ->
                val isOnly = offers.size == 1
                val isFirst = index == 0
                val isLast = index == offers.lastIndex
                SubscriptionItem(
                    isOnly = isOnly,
                    isFirst = isFirst,
                    isLast = isLast,
                    draneliaColorScheme = draneliaColorScheme,
                    colorScheme = colorScheme,
                    data = data,
                    subIconType = item.subIconType,
                    subscriptionType = item.subscriptionType,
                    priceText = item.priceText,
                    lineColor = itemBackgroundColor,
                    loading = item.isLoading,
                    isDarkMode = isDarkMode,
                    onClick = { onItemPressed(item) }
                )
            }
        }
    }

    // This spacer sits outside the animated Column, so it belongs to the caller's column and takes
    // no part in the fade, slide or size animation.
    Spacer(Modifier.height(16.dp))
}
