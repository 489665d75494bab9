package com.dranelia.method.ui.settings.manageSubscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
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
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaColorScheme
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.ui.settings.components.SettingsThemeData
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionIconType
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionType

// Draws a single subscription row with its icon, label, price or loading state.
@Composable
private fun SubscriptionItem(
    modifier: Modifier = Modifier,
    isOnlyItem: Boolean,
    isFirstItem: Boolean,
    isLastItem: Boolean,
    draneliaColorScheme: DraneliaColorScheme,
    colorScheme: ColorScheme,
    settingsScheme: SettingsThemeData,
    iconType: SubscriptionIconType,
    subscriptionType: SubscriptionType,
    priceText: String,
    priceTextColor: Color,
    isLoading: Boolean = false,
    isDarkMode: Boolean,
    onItemPressed: () -> Unit = {}
) {

    val backgroundColor = if (isDarkMode) {
        Color(0xFF2C2C2E)
    } else {
        Color(0xFFF2F2F7)
    }

    // Order matters: isOnlyItem is checked first, so a lone row gets all four corners rounded even
    // when isFirstItem or isLastItem is also true. Middle rows stay square, so the stacked rows
    // read as one rounded group.
    val shape = when {
        isOnlyItem -> RoundedCornerShape(16.dp)
        isFirstItem -> RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
        isLastItem -> RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp)
        else -> RoundedCornerShape(0.dp)
    }

    // The padding comes before clip and background, so the 16dp inset sits outside the filled
    // shape. The click comes after clip, so the ripple stays inside the rounded corners.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 16.dp)
            .clip(shape)
            .background(backgroundColor)
            .singleClick(
                indication = ripple(
                    color = draneliaColorScheme.clickEffect,
                ),
                onClick = {
                    onItemPressed()
                }
            ),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = false
    ) {

        // The icon is inset 18dp from the start and sized to 24dp, then clipped to a circle and
        // filled. The inner 2.5dp padding leaves the drawable 19dp across (24 - 2 * 2.5).
        Icon(
            painter = painterResource(
                when (iconType) {
                    SubscriptionIconType.FREE -> R.drawable.text_free
                    SubscriptionIconType.PRO -> R.drawable.text_pro
                }
            ),
            contentDescription = "",
            modifier = Modifier
                .align(alignment = Alignment.CenterStart)
                .padding(horizontal = 18.dp)
                .size(24.dp)
                .clip(CircleShape)
                .background(colorScheme.primary)
                .padding(2.5.dp),
            tint = settingsScheme.itemIconTint,
        )

        // Any SubscriptionType not listed here falls through to the challenge access label.
        val subscriptionTypeText = when (subscriptionType) {
            SubscriptionType.FREE -> stringResource(id = R.string.free_access)
            SubscriptionType.MONTHLY -> stringResource(id = R.string.monthly)
            SubscriptionType.YEARLY -> stringResource(id = R.string.yearly)
            SubscriptionType.LIFETIME -> stringResource(id = R.string.lifetime)
            else -> stringResource(id = R.string.challenge_access)
        }

        // The 58dp start padding clears the icon, which ends at 18 + 24 = 42dp, and leaves a 16dp
        // gap before the label.
        Text(
            text = subscriptionTypeText,
            modifier = Modifier
                .align(alignment = Alignment.CenterStart)
                .padding(horizontal = 58.dp),
            style = TextStyle(
                color = settingsScheme.primaryTextColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY
            )
        )

        // A non-blank price always wins over the spinner. With a blank price and isLoading false,
        // the end side stays empty.
        if (priceText.isNotBlank()) {
            Text(
                text = priceText,
                modifier = Modifier
                    .align(alignment = Alignment.CenterEnd)
                    .padding(horizontal = 16.dp),
                style = TextStyle(
                    color = priceTextColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY
                ),
            )
        } else {
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterEnd)
                        .padding(horizontal = 16.dp)
                        .size(24.dp),
                    color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
                    strokeWidth = 2.dp,
                    strokeCap = StrokeCap.Round
                )
            }
        }

    }

    // The divider is drawn only under rows that have another row below them. It is skipped for the
    // last row and for a lone row.
    if (!isOnlyItem && !isLastItem) {
        HorizontalDivider(
            modifier = modifier
                .fillMaxWidth()
                .height(1.dp)
                .padding(horizontal = 16.dp),
            color = draneliaColorScheme.divider
        )
    }

}
