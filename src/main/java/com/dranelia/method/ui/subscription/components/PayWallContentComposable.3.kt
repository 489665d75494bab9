package com.dranelia.method.ui.subscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.SfProTextTypography
import kotlinx.coroutines.delay

// Counts down once per second from the start value to zero.
@Composable
private fun AnimatedCountDown(i: Int = 5) {
    // remember keeps the count across recompositions. Without it, every tick would rebuild the
    // state at i.
    var countDownText = remember {
        mutableIntStateOf(i)
    }
    // Keyed on Unit, so this runs once per entry into composition and a later change to i does not
    // restart it. With the default 5 it shows 5, 4, 3, 2, 1, 0 over five seconds.
    LaunchedEffect(Unit) {
        // A start value of zero or below never ticks and is shown unchanged.
        while (countDownText.intValue > 0) {
            // The delay comes before the decrement, so the start value stays up a full second.
            delay(1000)
            countDownText.intValue -= 1
        }

    }
    Text(
        text = countDownText.intValue.toString(), style = SfProTextTypography.fontSize34LineHeight41FontWeight600.copy(
            color = colorResource(R.color.primary_title_text_color)
        )
    )

}


@Composable
@Preview
private fun PreviewSuccessfulPayment() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.normal_background)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PayWallSuccessfulPayment(
            s = "Payment successful",
            function = {}
        )
    }
}

@Composable
fun PayWallPendingPayment(modifier: Modifier = Modifier, message: String) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ReusablePaymentComposable(
            i = R.drawable.payment_pending,
            filter = ColorFilter.tint(colorResource(R.color.orange)),
            s = stringResource(R.string.pending),
            s1 = message
        )
        Spacer(modifier = Modifier.height(16.dp))
        AnimatedPending()
    }
}
