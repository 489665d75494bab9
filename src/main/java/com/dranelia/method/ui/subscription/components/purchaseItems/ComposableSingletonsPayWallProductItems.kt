/*
 * Holds one shared composable lambda that renders a button label inside an animated content
 * change, where the String argument is the label for the state being shown. Each label stays on
 * one centred line across the full width.
 */
package com.dranelia.method.ui.subscription.components.purchaseItems

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.SfProTextTypography

/**
 * Text longer than the width is cut with an ellipsis instead of wrapping, since softWrap is off
 * and maxLines is 1. The style copies the shared typography, swapping in a colour resource and
 * centred alignment.
 */
internal object `ComposableSingletons$PayWallProductItemsKt` {
    // AnimatedContent body that shows the button text on a single centered line
    internal val `lambda$899688204`: @Composable AnimatedContentScope.(String) -> Unit = { buttonText ->
        Text(
            text = buttonText, modifier = Modifier.fillMaxWidth(),
            overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1,
            style = SfProTextTypography.fontSize17LineHeight22FontWeight600.copy(
                colorResource(R.color.highlighted_input_chip_text_color),
                textAlign = TextAlign.Center)
        )
    }
}
