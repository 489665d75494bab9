package com.dranelia.method.ui.forum.topic.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shared composable content used as an item of the replies list.
 */
object ComposableSingletonsTopicListRepliesComponentsKt {
  /**
   * Adds a fixed 12.dp vertical gap when used as a lazy list item, and holds no state.
   */
  val repliesSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(12.dp))
  }
}
