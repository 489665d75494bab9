package com.dranelia.method.ui.settings.manageSubscription.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import com.dranelia.method.ui.settings.manageSubscription.CurrentSubscriptionUiData
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionType

// Current-subscription card: title, the subscription item and the end-date line.
@Composable
private fun CurrentSubscription(
    data: CurrentSubscriptionUiData,
    isDarkTheme: Boolean,
    currentAnimValue: () -> Float
) {
    val theme = LocalSettingsTheme.current
    val colorScheme = DraneliaTheme.colorScheme
    val dranelia = DraneliaTheme.draneliaColorScheme
    // This fill is passed unchanged in both light and dark themes.
    val backgroundColor = Color(0xFF545458)

    val title = stringResource(R.string.current_subscription)

    Text(
        text = title,
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fadeInSlideUp(currentAnimValue(), 0),
        style = TextStyle(
            color = dranelia.primaryTextColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
            letterSpacing = 0.6.sp
        )
    )
    Spacer(modifier = Modifier.height(16.dp))

    // The single item is both first and last in its group, so isTop and isBottom are both true.
    SubscriptionItem(
        modifier = Modifier.fadeInSlideUp(currentAnimValue(), 1),
        isCurrent = true,
        isTop = true,
        isBottom = true,
        dranelia = dranelia,
        colorScheme = colorScheme,
        theme = theme,
        typeIcon = data.subIconType,
        title = data.subscriptionType,
        price = data.priceText,
        backgroundColor = backgroundColor,
        isDarkTheme = isDarkTheme
    )

    // Order matters: a blank end date yields no line at all, and trial is checked before challenge
    // access, so a trial on a challenge-access plan gets the trial wording.
    val endsOnText = when {
        data.endAtText.isBlank() -> ""

        data.isTrial -> stringResource(
            R.string.seven_days_trial_ends_on,
            data.endAtText
        )

        data.subscriptionType == SubscriptionType.CHALLENGE_ACCESS -> stringResource(
            R.string.your_challenge_access_plan_ends_on,
            data.endAtText
        )

        else -> stringResource(
            R.string.your_next_payment_is_scheduled_for,
            data.endAtText
        )
    }

    // Only a blank end date gives empty text here, and then the date line is dropped while the
    // closing spacer below still applies.
    if (endsOnText.isNotBlank()) {
        Text(
            text = endsOnText,
            modifier = Modifier
                .fadeInSlideUp(currentAnimValue(), 2)
                .padding(start = 16.dp, top = 8.dp, end = 16.dp),
            style = TextStyle(
                color = if (isDarkTheme) Color.White else Color(0xFF8E8E93),
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = 0.6.sp
            )
        )
    }

    Spacer(modifier = Modifier.height(16.dp))
}
