package com.dranelia.method.ui.subscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.CircleShape
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography
import kotlinx.coroutines.delay

@Composable
fun PayWallSuccessfulPayment(
    modifier: Modifier = Modifier,
    message: String,
    backToPrevScreenTime: Long = 5000L,
    onExit: () -> Unit
) {
    // Leaves the screen on its own once the delay has passed
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the wait starts once when the screen enters composition and keeps the
        // first delay and onExit it saw, even if later recompositions pass new ones.
        // backToPrevScreenTime is in milliseconds, so the default 5000L waits 5 seconds. If the
        // screen leaves composition first, the wait is cancelled and onExit is not called from
        // here.
        delay(backToPrevScreenTime)
        onExit()
    }
    Box(
        modifier = modifier.padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ReusablePaymentComposable(
                R.drawable.payment_success,
                ColorFilter.tint(color = colorResource(id = R.color.new_green_primary)),
                stringResource(id = R.string.payment_successful),
                message
            )
            Spacer(modifier = Modifier.height(16.dp))
            AnimatedCountDown()
            Spacer(modifier = Modifier.height(24.dp))
            // Clip comes before background so the fill is drawn as a circle. Padding comes after
            // singleClick so the padded area is tappable too.
            Text(
                stringResource(id = R.string.exit),
                modifier = Modifier
                    .clip(CircleShape)
                    .background(colorResource(id = R.color.new_green_primary_view))
                    .singleClick {
                        onExit()
                    }
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                style = SfProTextTypography.fontSize16LineHeight20FontWeight700.copy(
                    color = colorResource(id = R.color.white)
                )
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
