/*
 * Renders one reaction row of a lazy list from the item at the given index, with a fade-in
 * animation and a click that opens the reacting author's profile.
 */
package com.dranelia.method.ui.forum.components

import android.content.Context
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dranelia.method.ui.forum.model.TopicReactionUiData
import com.dranelia.method.ui.forum.profile.TopicProfileFragment

class ReactionListItemContent(
    private val items: List<TopicReactionUiData>,
    private val localContext: Context,
    private val isDarkMode: Boolean
) {

    @Composable
    operator fun invoke(p1: LazyItemScope, p2: Int) {
        // An index outside the list's range makes this lookup throw.
        val data = items[p2]

        with(p1) {
            // animateItem is an extension on LazyItemScope, which is why it sits inside with(p1);
            // new rows fade in over 250 ms.
            val animateModifier = Modifier.animateItem(fadeInSpec = tween(250))

            TopicReactionItem(
                modifier = animateModifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        top = 8.dp,
                        end = 16.dp
                    ),
                authorAvatarUrl = data.authorAvatarUrl,
                authorShortName = data.authorShortName,
                authorName = data.authorName,
                reaction = data.reaction,
                onClick = remember(localContext, data) {
                    // Keyed on the context and the item data, remember keeps the same lambda
                    // across recompositions and builds a new one only when either key changes, so
                    // the row gets a stable click handler.
                    val result: () -> Unit = { TopicProfileFragment.open(localContext, data.authorId) }

                    result
                },
                darkMode = isDarkMode
            )
        }
    }
}
