/*
 * Reserves empty vertical space in a Compose layout, applying the given height after any modifier
 * the caller passes.
 */
package com.dranelia.method.common.compose.spacer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
fun SpacerVertical(modifier: Modifier = Modifier, height: Dp) {
    Spacer(modifier = modifier.height(height))
}
