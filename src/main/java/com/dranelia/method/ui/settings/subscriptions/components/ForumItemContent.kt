/*
 * Draws one card in a lazy list of subscribed forums, taking the entry at the given index from
 * items. Each card's graphics layer is driven by values from animateTranslateValue, delayed by
 * index times delayAnimSlideBetweenItems, so later rows start later. The card shows forum details,
 * a two-line description and a row of buttons. Button presses reach the constructor callbacks
 * through wrappers bound to that row's element.
 */
package com.dranelia.method.ui.settings.subscriptions.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.dranelia.method.ui.settings.components.SettingsThemeData
import com.dranelia.method.ui.settings.subscriptions.SettingsItemAnimState
import com.dranelia.method.ui.settings.subscriptions.SubscribedForumSettingsItemData
import com.dranelia.method.ui.settings.subscriptions.animateTranslateValue

import kotlinx.coroutines.CoroutineScope

/**
 * Holds the list data, animation state, theme and callbacks shared by every row, and implements
 * ItemContent so the list can ask it for the row at each index.
 */
internal class ForumItemContent(
    private val items: List<SubscribedForumSettingsItemData>,
    private val animOfForumItems: SettingsItemAnimState,
    private val delayAnimSlideBetweenItems: Long,
    private val localTheme: SettingsThemeData,
    private val coroutineScope: CoroutineScope,
    private val isDarkMode: Boolean,
    private val onViewForumBtnClicked: (Int) -> Unit,
    private val onSubscribeForumBtnClicked: (Int, Boolean) -> Unit
) : ItemContent {

    @Composable
    override fun LazyItemScope.LazyItem(index: Int) {
        // index must lie within items, or the lookup throws an IndexOutOfBoundsException.
        val element = items[index]
        // Both values use a delay of index times delayAnimSlideBetweenItems; with a delay of 50,
        // row 3 uses 150, so rows animate one after another.
        val transY = animateTranslateValue(animOfForumItems, delayAnimSlideBetweenItems * index)
        val alpha = animateTranslateValue(animOfForumItems, index * delayAnimSlideBetweenItems)

        // Modifier order sets the layout: the top gap is added outside the card only after the
        // first row, the 16dp side inset sits outside the background, clip comes before the ripple
        // so the ripple stays inside the rounded corners, and the last padding spaces the content
        // inside the card.
        Column(
            modifier = Modifier
                .graphicsLayer(remember(animOfForumItems.ordinal, transY, alpha) { GraphicsLayerTransform(animOfForumItems, transY, alpha) })
                .then(if(index != 0) Modifier.padding(top = 8.dp) else Modifier)
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .clip(shape = RoundedCornerShape(15.dp))
                .background(color = localTheme.itemBg, shape = RoundedCornerShape(15.dp))
                .clickable(interactionSource = null, indication = ripple(color = localTheme.clickEffect), onClick = NoOpClickAction)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            ForumInformation(element)
            Spacer(Modifier.height(8.dp))

            // Long descriptions are cut to two lines and end with an ellipsis.
            Text(
                text = element.description,
                style = localTheme.forumDescriptionStyle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            Spacer(Modifier.height(8.dp))

            // The button wrappers are remembered by callback and element, so a new wrapper is
            // built only when one of them changes.
            ForumButtons(
                toUnsubscribe = element.subscribed,
                loading = element.isChangingSubscribeState,
                coroutineScope = coroutineScope,
                isDarkMode = isDarkMode,
                onViewForumBtnClicked = remember(onViewForumBtnClicked, element) { ViewForumClick(onViewForumBtnClicked, element) },
                onSubscribeForumBtnClicked = remember(onSubscribeForumBtnClicked, element) { SubscribeForumToggle(onSubscribeForumBtnClicked, element) }
            )

        }
    }

}
