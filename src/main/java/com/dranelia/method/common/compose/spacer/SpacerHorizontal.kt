/*
 * Reserves empty horizontal space in a Compose layout, applying the given width after any modifier
 * the caller passes.
 */
package com.dranelia.method.common.compose.spacer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
fun SpacerHorizontal(modifier: Modifier = Modifier, width: Dp) {
    Spacer(modifier = modifier.width(width))
}
