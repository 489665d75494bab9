/*
 * Holds one composable lambda, created once and kept in an object so every caller reuses the same
 * instance; it draws a Spacer that fills all available space.
 */
package com.dranelia.method.ui.viewOffer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

internal object `ComposableSingletons$ViewOfferFragmentKt` {
  @Suppress("UNCHECKED_CAST")
  internal val `lambda$1634742798`: (Composer, Int) -> Unit =
      composableLambdaInstance(1634742798, false) @Composable {
          Spacer(Modifier.fillMaxSize())
      } as (Composer, Int) -> Unit
}
