package com.dranelia.method.ui.subscription.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.SfProTextTypography
import kotlinx.coroutines.delay

@Composable
private fun AnimatedPaymentIcon(
    iconResId: Int,
    colorFilter: ColorFilter? = null,
    iconDescription: String
) {
    // Plain remember, not rememberSaveable, so the flag starts false again whenever this leaves
    // and re-enters composition, and the entrance animation replays.
    var isIconVisible by remember { mutableStateOf(false) }

    // Show the icon shortly after the first composition so the enter animation runs.
    LaunchedEffect(Unit) {
        // The Unit key runs this once per entry into composition; recomposition does not restart
        // it, so the icon stays visible.
        delay(100)
        isIconVisible = true
    }

    AnimatedVisibility(
        visible = isIconVisible,
        enter = fadeIn(animationSpec = tween(400)) +
                scaleIn(animationSpec = tween(400)),
        exit = fadeOut(animationSpec = tween(400)) +
                scaleOut(animationSpec = tween(400)),
        label = "transformation_successful_payment_icon"
    ) {
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(iconResId)
                .crossfade(true)
                .build(),
            contentDescription = iconDescription,
            modifier = Modifier.size(80.dp),
            colorFilter = colorFilter
        )
    }
}

/**
 * Emits its children with no container of its own, so the caller's layout must stack them
 * vertically for the spacers to make sense.
 */
@Composable
private fun ReusablePaymentComposable(
    iconResId: Int,
    iconColorFilter: ColorFilter? = null,
    title: String,
    message: String,
    iconDescription: String = title
) {
    AnimatedPaymentIcon(
        iconResId = iconResId,
        colorFilter = iconColorFilter,
        iconDescription = iconDescription
    )

    Spacer(Modifier.height(16.dp))

    Text(
        text = title,
        style = SfProTextTypography.fontSize17LineHeight22FontWeight600.copy(
            color = colorResource(R.color.primary_title_text_color),
            textAlign = TextAlign.Center
        )
    )

    Spacer(Modifier.height(16.dp))

    Text(
        text = message,
        style = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
            color = colorResource(R.color.primary_title_text_color)
        )
    )
}
