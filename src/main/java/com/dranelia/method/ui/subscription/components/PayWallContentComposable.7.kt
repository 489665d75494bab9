package com.dranelia.method.ui.subscription.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.model.payment.PayWallProgram
import com.dranelia.method.ui.subscription.model.AppPurchaseData
import com.dranelia.method.ui.subscription.model.PayWallMoreOptionOnFailed
import unnamed.contactSupport

// Failure header followed by a row of recovery buttons, one per failure option.
@Composable
fun PayWallErrorItem(
    modifier: Modifier = Modifier,
    title: String,
    message: String,
    moreOptions: List<PayWallMoreOptionOnFailed> = emptyList(),
    onBackToNormalUi: (() -> Unit)? = null,
    onRetryConsumePurchase: ((singleProgram: PayWallProgram, purchaseData: AppPurchaseData) -> Unit)? = null,
    onRetryActivateProgram: ((singleProgram: PayWallProgram) -> Unit)? = null,
    onResetBillingConnection: (()-> Unit)? = null,
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        ReusablePaymentComposable(
            imageResId = R.drawable.payment_failure,
            imageTint = ColorFilter.tint(colorResource(R.color.red)),
            title = title,
            text = message
        )

        Spacer(modifier = Modifier.height(24.dp))

        Row(horizontalArrangement = Arrangement.spacedBy(24.dp), verticalAlignment = Alignment.Top) {
            // Buttons follow the order of moreOptions, and a repeated option draws its button
            // again. An empty list leaves an empty row between the two spacers.
            moreOptions.forEach {
                when(it) {

                    PayWallMoreOptionOnFailed.BackToDisplayContent -> {
                        // The button is drawn even when onBackToNormalUi is null; a tap then does
                        // nothing. The same holds for the other optional callbacks.
                        PayWallSmallButton(
                            stringResource(R.string.back),
                            colorResource(R.color.primary_title_text_color ),
                            onClickButton = { onBackToNormalUi?.invoke() }
                        )
                    }
                    // The only button that works without a callback from the caller.
                    PayWallMoreOptionOnFailed.ContactSupport -> {
                        // Display contact support link
                        PayWallSmallButton(
                            stringResource(R.string.contact_support),
                            Color.White,
                            colorResource(R.color.new_green_primary_view),
                            onClickButton = { contactSupport() }
                        )
                    }

                    PayWallMoreOptionOnFailed.ReloadProfile -> {
                    }

                    PayWallMoreOptionOnFailed.ResetBillingConnection -> {
                        PayWallSmallButton(
                            stringResource(R.string.reconnect),
                            Color.White,
                            colorResource(R.color.orange),
                            onClickButton = { onResetBillingConnection?.invoke() }
                        )
                    }
                    is PayWallMoreOptionOnFailed.RetryConsumePurchase -> {
                        // The click lambda captures this option's own program and purchase data,
                        // so the retry reuses the values of the failure that produced it rather
                        // than any current state.
                        PayWallSmallButton(
                            stringResource(R.string.retry),
                            Color.White,
                            colorResource(R.color.orange),
                            onClickButton = { onRetryConsumePurchase?.invoke(it.singleProgram, it.purchaseData) }
                        )
                    }

                    is PayWallMoreOptionOnFailed.RetryActivatePayment -> {
                        // Carries only the program, with no purchase data, unlike the consume
                        // retry above, though both show the same label and colour.
                        PayWallSmallButton(
                            stringResource(R.string.retry),
                            Color.White,
                            colorResource(R.color.orange),
                            onClickButton = { onRetryActivateProgram?.invoke(it.singleProgram) }
                        )
                    }
                }
            }
        }

        // Matches the spacing above the row so the buttons sit centred between the header and what
        // follows.
        Spacer(modifier = Modifier.height(24.dp))

    }

}
