/*
 * Renders one row of the notifications list by position: a NotificationItemContent holds the whole
 * item list, the callbacks and the theme flag, and invoking it with a LazyItemScope and an index
 * draws that entry. Notification entries become swipe-left rows whose revealed state lives in
 * remembered local state, and a load-more entry becomes a small centered spinner.
 * NotificationsContentItem builds a new NotificationItemContent on each composition and calls it
 * with its own scope.
 */
package com.dranelia.method.ui.notifications.components

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.ui.notifications.model.NotificationItemData
import com.dranelia.method.ui.notifications.model.NotificationLoadMore
import com.dranelia.method.ui.notifications.model.NotificationUiData
import com.dranelia.method.ui.notifications.utils.CustomNotificationSwipeLeftItem

/**
 * Keeps the list and callbacks as fields so invoke needs only the scope and index; invoke is
 * composable, so it must be called during composition.
 */
internal class NotificationItemContent(
    private val items: List<NotificationItemData>,
    private val onItemPressed: (NotificationUiData) -> Unit,
    private val onDeleteNotificationClick: (String) -> Unit,
    private val isDarkMode: Boolean
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be within items; an out-of-range index throws IndexOutOfBoundsException.
        val item = items[index]

        // An item of any other type matches no branch and composes nothing.
        when (item) {
            is NotificationUiData -> {
                // Not keyed on item, so the reveal flag belongs to this composition slot and
                // survives recomposition.
                val isOpen = remember {
                    mutableStateOf(false)
                }

                // animateItem is a LazyItemScope member, hence with(scope); only the row at index
                // 0 gets 16dp of top padding.
                val modifier = with(scope) {
                    Modifier
                        .animateItem(
                            fadeInSpec = tween(250)
                        )
                }.padding(top = if (index == 0) 16.dp else 0.dp)

                // Keyed on item and onItemPressed so the lambda is rebuilt when either changes and
                // never reports a stale item.
                val onItemClick = remember(item, onItemPressed) {
                    {
                        onItemPressed(item)
                    }
                }

                // onClose and onOpen only write isOpen, which the swipe row reads back as
                // isReveal.
                val onClose = remember {
                    {
                        isOpen.value = false
                    }
                }

                val onOpen = remember {
                    {
                        isOpen.value = true
                    }
                }

                // The delete icon also receives isOpen itself, so it shares the same reveal state
                // as the row.
                CustomNotificationSwipeLeftItem(
                    isReveal = isOpen.value,
                    modifier = modifier,
                    actionsWidth = 50.dp,
                    deleteIcon = customNotificationSwipeLeftItem(
                        item = item,
                        onDeleteNotificationClick = onDeleteNotificationClick,
                        isSwipe = isOpen
                    ),
                    content = notificationDetailsItemContent(
                        item = item,
                        isDarkMode = isDarkMode
                    ),
                    onPressed = onItemClick,
                    onExpanded = onOpen,
                    onCollapse = onClose
                )
            }

            is NotificationLoadMore -> {
                // fillMaxWidth lets the Box span the row so the spinner's Center alignment places
                // it in the middle horizontally.
                val modifier = with(scope) {
                    Modifier
                        .animateItem(
                            fadeInSpec = tween(250)
                        )
                }
                    .fillMaxWidth()
                    .padding(vertical = 16.dp)

                Box(
                    modifier = modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    // Color comes from the dark or light scheme's primary, chosen by isDarkMode.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(16.dp),
                        color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
                        strokeWidth = 2.dp,
                        strokeCap = StrokeCap.Round
                    )
                }
            }
        }
    }
}

/**
 * One row of the notifications list: the item at index in uiItems, drawn by NotificationItemContent.
 */
@Composable
internal fun LazyItemScope.NotificationsContentItem(
    uiItems: List<NotificationItemData>,
    isDarkMode: Boolean,
    onItemPressed: (NotificationUiData) -> Unit,
    onDeleteNotificationClick: (String) -> Unit,
    index: Int,
    item: NotificationItemData
) {
    // item is uiItems[index]; the row reads it from the list by index.
    NotificationItemContent(
        items = uiItems,
        onItemPressed = onItemPressed,
        onDeleteNotificationClick = onDeleteNotificationClick,
        isDarkMode = isDarkMode
    )(this, index)
}
