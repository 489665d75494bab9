package com.dranelia.method.ui.subscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.subscription.model.PayWallMoreOptionOnFailed

@Composable
private fun PayWallSmallButton(
    text: String,
    textColor: Color = colorResource(id = R.color.primary_title_text_color),
    bgColor: Color? = null,
    onClick: () -> Unit
) {
    // Clip comes first so the optional background and everything chained after it, including the
    // click modifier, are drawn inside the circle. With a null bgColor the clip still applies but
    // nothing is filled.
    val mModifier = Modifier
        .clip(CircleShape)
        .then(
            if (bgColor != null) {
                Modifier.background(bgColor)
            } else {
                Modifier
            }
        )

    // The click modifier sits before the padding, so the 12dp by 8dp padding is part of the
    // tappable, clipped area rather than a margin outside it.
    Text(
        text = text,
        style = SfProTextTypography.fontSize16LineHeight20FontWeight700.copy(
            color = textColor
        ),
        modifier = mModifier
            .singleClick { onClick() }
            .padding(horizontal = 12.dp, vertical = 8.dp)
    )
}

@Preview
@Composable
private fun PreviewFailedPayment() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = colorResource(id = R.color.normal_background))
    ) {
        PayWallErrorItem(
            modifier = Modifier
                .fillMaxWidth(),
            headTitle = stringResource(id = R.string.payment_failed),
            message = stringResource(id = R.string.error_message_billing_service_unavailable),
            listOfOptionErrors = listOf(
                PayWallMoreOptionOnFailed.ResetBillingConnection
            )
        )
    }
}

/**
 * Shows a fixed image, title, message and loading bar. It takes no callbacks, so it cannot end
 * itself; the caller decides when to remove it.
 */
@Composable
fun ReInitializingBillingClient(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        ReusablePaymentComposable(
            R.drawable.ic_repairing_settings_64,
            imageColor = androidx.compose.ui.graphics.ColorFilter.tint(
                color = androidx.compose.ui.res.colorResource(id = R.color.new_green_primary_view),
            ),
            title = stringResource(id = R.string.google_billing_reinitialize_billing_client_title),
            message = stringResource(id = R.string.google_billing_reinitialize_billing_client_message)
        )
        // Keeps 16dp between the message block and the 6dp-high loading bar.
        Spacer(modifier = Modifier.height(16.dp))
        HorizontalLoading(
            modifier = Modifier.height(6.dp)
        )
    }
}
