/*
 * Keeps a composable lazy-list item in a shared object, so the lambda is built once and the same
 * instance is reused each time it is referenced.
 */
package com.dranelia.method.ui.forum.topic

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dranelia.method.ui.forum.components.NoCommentsYet

object ComposableSingletonsTopicFragmentKt {

    // List item shown when a topic has no replies yet
    val noCommentsYetItem: @Composable LazyItemScope.() -> Unit = {
        NoCommentsYet(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 32.dp)
        )
    }
}
