/*
 * Holds one lazy-list item body that adds a 16 dp tall, zero-width gap between list entries.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Vertical spacer item used in the user programs list.
internal object `ComposableSingletons$UserProgramsComposablesKt` {
  /**
   * This sets height only, so in a horizontal list it would add no visible space.
   */
  internal val `lambda$1414689607`: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(16.dp))
  }
}
