/*
 * Holds four lazy-list item bodies as object values, each emitting one 12 dp wide spacer; since
 * they run in LazyItemScope, they can only be used as item content inside a lazy list.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Horizontal spacers placed between items of the training program rows.
internal object `ComposableSingletons$TrainingProgramsGroupContentKt` {
  /**
   * All four bodies are identical, so changing the gap in one leaves the others at 12 dp; edit
   * them together to keep the spacing between rows even.
   */
  internal val `lambda$-1419948005`: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.width(12.dp))
  }

  internal val `lambda$-2066034492`: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.width(12.dp))
  }

  internal val `lambda$-686062779`: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.width(12.dp))
  }

  internal val `lambda$-1260842194`: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.width(12.dp))
  }
}
