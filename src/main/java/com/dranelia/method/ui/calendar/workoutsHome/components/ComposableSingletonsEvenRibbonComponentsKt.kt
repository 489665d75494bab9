/*
 * Holds four stateless composable lambdas as values on one object, so each is created once and the
 * same instance is passed wherever it is used; three draw nothing, and one draws a small gap.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by the even ribbon components.
internal object `ComposableSingletons$EvenRibbonComponentsKt` {
  internal val `lambda$1712727781`: @Composable (() -> Unit) = {}

  internal val `lambda$-1486379391`: @Composable (() -> Unit) = {}

  /**
   * This is the only lambda here that emits layout: a 2 dp wide spacer with no height set, so it
   * adds width only.
   */
  internal val `lambda$894676051`: @Composable (() -> Unit) = {
    Spacer(Modifier.width(2.dp))
  }

  internal val `lambda$-679972077`: @Composable (() -> Unit) = {}
}
