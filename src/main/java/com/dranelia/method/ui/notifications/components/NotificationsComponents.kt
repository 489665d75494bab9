/*
 * Builds the notifications screen in Compose: a top bar with a back button, a title and a popup
 * menu for marking all as read or deleting all, and a pull-to-refresh body that shows a list of
 * notifications. The body collects a StateFlow of notification content and asks for the next page
 * when the list is scrolled to its last item and that item is a NotificationLoadMore row. Other
 * pieces draw a notification row with an avatar or an initials fallback, an action icon that
 * changes colours and shows a spinner while loading, and an empty-state view. User actions go up
 * through callbacks. The only local state is the menu-open flag and the refresh flag, both kept
 * with remember.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.material.ExperimentalMaterialApi::class)

package com.dranelia.method.ui.notifications.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.ui.notifications.model.NotificationAction
import com.dranelia.method.ui.notifications.model.NotificationContentData
import com.dranelia.method.ui.notifications.model.NotificationLoadMore
import com.dranelia.method.ui.notifications.model.NotificationUiData
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Draws the top bar as a single Box whose children are each aligned on their own, so the title
 * stays centred however wide the back button or menu is. isDarkMode picks the title and divider
 * colours.
 */
@Composable
fun NotificationsTopBar(
    modifier: Modifier = Modifier,
    isDarkMode: Boolean,
    onBack: () -> Unit,
    onMarkAllAsReadClick: () -> Unit,
    onDeleteAllClick: () -> Unit,
) {
    // The back icon's modifier order matters. The 3dp start padding sits outside the clip. The
    // click handler comes before the 13dp padding, so the tap area is 13 + 24 + 13 = 50dp around
    // the 24dp icon.
    Box(modifier = modifier) {
        // Go back button
        Icon(
            painterResource(R.drawable.baseline_arrow_back_new),
            stringResource(R.string.back_button),
            Modifier
                .align(Alignment.CenterStart)
                .padding(start = 3.dp)
                .clip(RoundedCornerShape(4.dp))
                .animateSingleClick(animationDuration = 200, onClick = onBack)
                .padding(13.dp)
                .size(24.dp),
            tint = MaterialTheme.colorScheme.primary
        )

        // Centred in the Box on its own alignment, not placed between the other children, so it
        // does not move when the side buttons change size.
        Text(
            text = stringResource(R.string.notifications),
            Modifier.align(Alignment.Center),
            color = if (isDarkMode) Color(0xFFFFFFFF) else Color(0xFF191C1B),
            style = TextStyle(
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                fontWeight = FontWeight.Medium,
                fontSize = 17.sp,
                letterSpacing = (-0.41).sp
            )
        )

        // Aligned to the bottom of the Box, so it draws under the other children as a separator
        // line.
        HorizontalDivider(
            Modifier.align(Alignment.BottomStart),
            color = if (isDarkMode) Color(0xFF8E8E93) else Color(0xFFB8B8B8)
        )

        // Aligned to the end with 16dp of end padding. The two menu actions are passed straight
        // through to the popup items.
        NotificationsDropDownMenu(
            Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp),
            isDarkMode,
            onMarkAllAsReadClick,
            onDeleteAllClick
        )
    }
}

/**
 * Shows a menu icon that toggles a popup card with two actions. Each action runs its callback and
 * then closes the popup.
 */
@Composable
private fun NotificationsDropDownMenu(
    modifier: Modifier = Modifier,
    isDarkMode: Boolean,
    onMarkAllAsReadClick: () -> Unit,
    onDeleteAllClick: () -> Unit,
) {
    // Open/closed flag. The icon toggles it, and it is cleared when the popup is dismissed or when
    // either menu item is clicked.
    val isDropDownMenuOpen = remember { mutableStateOf(false) }
    val topBarButtonOffset = remember { mutableStateOf(Offset.Zero) }
    // The screen width in dp, used to make the card half the screen wide. For example, a 360dp
    // screen gives a 180dp card.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp

    Box(modifier) {
        // clip(CircleShape) comes before singleClick so the click feedback is round. The 7dp
        // padding after the click handler gives a 7 + 24 + 7 = 38dp tap area.
        Icon(
            painter = painterResource(R.drawable.ic_notifications_menu),
            contentDescription = "Icon of notifications menu",
            Modifier
                .align(Alignment.CenterEnd)
                .clip(CircleShape)
                .singleClick { isDropDownMenuOpen.value = !isDropDownMenuOpen.value }
                .onGloballyPositioned { topBarButtonOffset.value = it.localToWindow(Offset.Zero) }
                .padding(7.dp)
                .size(24.dp),
            tint = if (isDarkMode) Color(0xFF42DEB9) else Color(0xFF00A687)
        )

        // The Popup is in the composition only while the flag is true. Clearing the flag removes
        // it entirely, so nothing needs to hide it.
        if (isDropDownMenuOpen.value) {
            // A new provider object is made on each recomposition while the menu is open. It holds
            // no state.
            val popupPositionProvider = object : PopupPositionProvider {
                override fun calculatePosition(
                    anchorBounds: IntRect,
                    windowSize: IntSize,
                    layoutDirection: LayoutDirection,
                    popupContentSize: IntSize
                ): IntOffset {
                    // Puts the popup's top-left corner at the anchor's left edge and bottom edge.
                    // It ignores the window size, layout direction and popup size. The anchor is
                    // the layout that hosts the Popup, which here is the Box around the menu icon.
                    return IntOffset(anchorBounds.left, anchorBounds.bottom)
                }
            }
            // onDismissRequest clears the flag when the popup asks to be closed, for example after
            // a tap outside it.
            Popup(
                popupPositionProvider = popupPositionProvider,
                onDismissRequest = { isDropDownMenuOpen.value = false }
            ) {
                Box(Modifier.padding(end = 16.dp)) {
                    // The border uses the same colour as the container. The 4dp elevation shadow
                    // is what sets the card apart from the content behind it.
                    Card(
                        Modifier.width(screenWidth / 2),
                        shape = RoundedCornerShape(8.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = if (isDarkMode) Color(0xFF2C2C2E) else Color(0xFFF2F2F7)
                        ),
                        elevation = CardDefaults.cardElevation(4.dp),
                        border = BorderStroke(
                            0.5.dp,
                            if (isDarkMode) Color(0xFF2C2C2E) else Color(0xFFF2F2F7)
                        )
                    ) {
                        Column {
                            NotificationMenuItem(
                                text = stringResource(R.string.mark_all_as_read),
                                textColor = if (isDarkMode) Color.White else Color(0xFF191C1B),
                                icon = painterResource(R.drawable.ic_read_all_notifications),
                                iconColor = if (isDarkMode) Color.White else Color(0xFF191C1B),
                            ) {
                                // The callback runs before the flag is cleared, so the action
                                // starts even though the popup leaves the composition right after.
                                onMarkAllAsReadClick()
                                isDropDownMenuOpen.value = false
                            }
                            // Separates the two actions.
                            HorizontalDivider()
                            NotificationMenuItem(
                                text = stringResource(R.string.delete_all),
                                textColor = Color(0xFFDC3F45),
                                icon = painterResource(R.drawable.ic_delete),
                                iconColor = Color(0xFFDC3F45),
                            ) {
                                // Same order as the first item: delete everything first, then
                                // close the menu.
                                onDeleteAllClick()
                                isDropDownMenuOpen.value = false
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * One menu row. Text takes the leading space and a small tinted icon sits at the end. The whole
 * row is clickable.
 */
@Composable
private fun NotificationMenuItem(
    text: String,
    textColor: Color,
    icon: Painter,
    iconColor: Color,
    onClick: () -> Unit
) {
    // clickable comes before the padding, so the padded area also responds to taps and shows the
    // ripple across the full width.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        // weight(1f) gives the text all the width the icon does not use, which pushes the icon to
        // the end edge.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = textColor,
            style = TextStyle(
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                fontWeight = FontWeight.Normal,
                fontSize = 13.sp,
                letterSpacing = (-0.41).sp,
            )
        )
        // contentDescription is null because the text next to the icon already labels the row.
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = iconColor
        )
    }
}

/**
 * Wraps the notification list in the app's pull-to-refresh container. A refresh asks the caller
 * for page 1 with isPullToRefresh set to true. Scroll-triggered paging uses the same callback with
 * false.
 */
@Composable
fun NotificationsScreenBody(
    notificationsListProvider: () -> StateFlow<NotificationContentData>,
    isDarkMode: Boolean,
    onItemPressed: (NotificationUiData) -> Unit,
    onDeleteNotificationClick: (String) -> Unit,
    onLoadMoreNotifications: (Int, isPullToRefresh: Boolean) -> Unit
) {
    // The refreshing flag is read lazily through a lambda by AppPullRefresh. onRefresh only ever
    // sets it to false.
    val pullToRefreshState = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // Pulling down 60dp triggers onRefresh.
    AppPullRefresh(
        modifier = Modifier.fillMaxWidth(),
        isRefreshing = { pullToRefreshState.value },
        refreshThreshold = 60.dp,
        onRefresh = {
            onLoadMoreNotifications(1, true)
            coroutineScope.launch {
                // Set from a coroutine on the remembered scope, so the reset happens after
                // onRefresh returns.
                pullToRefreshState.value = false
            }
        },
    ) {
        NotificationsContent(
            notificationsListProvider,
            isDarkMode,
            onItemPressed,
            onDeleteNotificationClick,
            onLoadMoreNotifications
        )
    }
}

/**
 * Collects the notification state, works out whether the user has reached a load-more row, and
 * renders the items in a LazyColumn. A LaunchedEffect turns reaching that row into a page request.
 */
@Composable
private fun NotificationsContent(
    notificationsListProvider: () -> StateFlow<NotificationContentData>,
    isDarkMode: Boolean,
    onItemPressed: (NotificationUiData) -> Unit,
    onDeleteNotificationClick: (String) -> Unit,
    onLoadMoreNotifications: (Int, isPullToRefresh: Boolean) -> Unit
) {
    // The provider is called on each recomposition. The value is collected with
    // collectAsStateWithLifecycle, which collects only while the lifecycle is at least STARTED.
    val notifications = notificationsListProvider().collectAsStateWithLifecycle().value

    // This list state is shared by the LazyColumn and the load-more check, so the check can read
    // the live layout info.
    val listState = rememberLazyListState()
    // Keyed on the item count, so a new derived state, holding the latest notifications, is built
    // whenever the number of items changes.
    val isLoadMore = remember(notifications.uiItems.size) {
        derivedStateOf {
            val nextPage = notifications.nextPage

            val isLoadMore: Boolean
            // A nextPage of zero or less means no further page is requested.
            if (nextPage <= 0) {
                isLoadMore = false
            } else {
                // lastVisibleItemIndex is the 0-based index plus one, so it can be compared with
                // the item count. For example, with 20 items and index 19 visible, it is 20, which
                // equals the count, so the bottom is reached. With no visible items it becomes 1.
                val itemsCount = listState.layoutInfo.totalItemsCount
                val lastVisibleItemIndex =
                    (listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) + 1

                // Any position short of the very last item gives false.
                isLoadMore = if (lastVisibleItemIndex != itemsCount) {
                    false
                } else if (itemsCount < notifications.uiItems.size) {
                    // If the layout still reports fewer items than the data holds, for example 18
                    // laid out while the data has 20, the list has not caught up yet, so no load
                    // is triggered.
                    false
                } else {
                    // The result is true only when the last data item is a NotificationLoadMore
                    // row.
                    notifications.uiItems.lastOrNull() is NotificationLoadMore
                }
            }

            isLoadMore
        }
    }

    // Keyed on the derived state object, so the collector restarts whenever the remember above
    // builds a new one after a size change.
    LaunchedEffect(isLoadMore) {
        // distinctUntilChanged emits only when the value changes, and only true values lead to a
        // request. A page is requested once each time the bottom is reached, not on every scroll
        // frame.
        snapshotFlow { isLoadMore.value }
            .distinctUntilChanged()
            .collect { loadMore ->
                if (loadMore) onLoadMoreNotifications(notifications.nextPage, false)
            }
    }

    // Uses the shared listState so the derived load-more check sees this list's layout.
    LazyColumn(Modifier.fillMaxWidth(), listState) {
        // Items are keyed by itemId, so ids must be unique. LazyColumn throws when two items share
        // a key.
        itemsIndexed(
            items = notifications.uiItems,
            key = { _, item ->
                item.itemId
            },
        ) { index, item ->
            NotificationsContentItem(
                uiItems = notifications.uiItems,
                isDarkMode = isDarkMode,
                onItemPressed = onItemPressed,
                onDeleteNotificationClick = onDeleteNotificationClick,
                index = index,
                item = item
            )
        }
    }
}

/**
 * One notification row: avatar, then title and a one-line message, then the time at the end. Null
 * text values are shown as empty strings.
 */
@Composable
fun NotificationDetailsItem(
    notificationTitle: String?,
    notificationMessage: String?,
    userAvatar: String?,
    userShortName: String?,
    time: String?,
    isDarkMode: Boolean,
    isRead: Boolean
) {
    // Four background colours, chosen by dark mode and read state. In light mode a read item is
    // white and an unread one is grey.
    val notificationBackgroundColor = if (isDarkMode) {
        if (isRead) {
            Color(0xFF374550)
        } else {
            Color(0xFF2C2C2E)
        }
    } else {
        if (isRead) {
            Color(0xFFFFFFFF)
        } else {
            Color(0xFFF2F2F7)
        }
    }

    // background comes before the padding, so the colour also fills the 16dp by 8dp padding around
    // the content.
    Row(
        modifier = Modifier
            .background(notificationBackgroundColor)
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The avatar is clipped to a 45dp circle. A null short name becomes an empty string, so
        // the initials fallback shows nothing.
        NotificationUserAvatar(
            modifier = Modifier
                .size(45.dp)
                .clip(CircleShape),
            authorAvatarUrl = userAvatar,
            shortName = userShortName ?: "",
            isDarkMode = isDarkMode
        )
        // weight(1f) lets the text column take the space between the avatar and the time. The 16dp
        // end padding keeps it clear of the time.
        Column(
            Modifier
                .padding(start = 8.dp, top = 5.5.dp, end = 16.dp)
                .weight(1f)
        ) {
            Text(
                text = notificationTitle ?: "",
                color = if (isDarkMode) Color(0xFFFFFFFF) else Color(0xFF191C1B),
                style = TextStyle(
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    fontWeight = FontWeight.Medium,
                    fontSize = 15.sp,
                    letterSpacing = (-0.41).sp
                )
            )
            Spacer(Modifier.height(3.dp))
            // Cut to one line with an ellipsis, so a long message does not make the row taller.
            Text(
                text = notificationMessage ?: "",
                modifier = Modifier.fillMaxWidth(),
                color = if (isDarkMode) Color(0xFF8E8E93) else Color(0xFFB8B8B8),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    fontWeight = FontWeight.Medium,
                    fontSize = 13.sp,
                    letterSpacing = (-0.41).sp
                )
            )
        }
        // A fixed grey colour in both modes. The 6dp top padding lines it up near the title.
        Text(
            text = time ?: "",
            modifier = Modifier.padding(top = 6.dp),
            color = Color(0xFF8E8E93),
            style = TextStyle(
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                fontWeight = FontWeight.Medium,
                fontSize = 13.sp,
                letterSpacing = (-0.41).sp
            )
        )
    }
}

/**
 * Loads a remote avatar with Glide when the URL is not null or blank. Otherwise it draws the short
 * name inside a circle border in the theme's primary colour.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun NotificationUserAvatar(
    modifier: Modifier,
    authorAvatarUrl: String?,
    shortName: String,
    isDarkMode: Boolean
) {
    // isNullOrBlank sends null, empty and whitespace-only URLs to the initials fallback.
    if (!authorAvatarUrl.isNullOrBlank()) {
        // The URL is passed through ApiClient.getUrlWithHeaders before it becomes the Glide model.
        // One drawable shows while loading and a different one shows if loading fails.
        GlideImage(
            model = ApiClient.getUrlWithHeaders(authorAvatarUrl),
            contentDescription = "Author avatar",
            modifier = modifier,
            contentScale = ContentScale.Crop,
            loading = placeholder(R.drawable.placeholder_photo_rectangle),
            failure = placeholder(R.drawable.default_cover)
        )
    } else {
        // The colour comes from the fixed dark or light scheme chosen by isDarkMode, not from the
        // current MaterialTheme.
        val color = if (isDarkMode) {
            darkColorScheme.primary
        } else {
            lightColorScheme.primary
        }

        // The 3dp circular border is added on top of the caller's modifier, which in
        // NotificationDetailsItem already sizes the avatar and clips it to a circle.
        val modifierWithBorder = modifier.border(3.dp, color, CircleShape)
        val textStyle = TextStyle(
            color = color,
            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
            fontWeight = FontWeight.SemiBold,
            fontSize = 18.sp,
            letterSpacing = .22.sp,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp
        )
        Box(modifierWithBorder) {
            // Kept to one line and centred.
            Text(text = shortName, Modifier.align(Alignment.Center), maxLines = 1, style = textStyle)
        }
    }
}

/**
 * An action button whose look depends on isDeleting. SHOW_LOADING switches to the after-click
 * background and tint and overlays a spinner. SWIPE_TO_RIGHT calls onCollapse. Any other value
 * uses the before-click colours.
 */
@Composable
internal fun NotificationActionIcon(
    modifier: Modifier,
    painter: Painter,
    loadingModifier: Modifier,
    contentDescription: String? = null,
    backgroundColorBeforeClick: Color,
    iconTintBeforeClick: Color = Color.White,
    backgroundColorAfterClick: Color,
    iconTintAfterClick: Color = Color.White,
    loadingTint: Color,
    isDeleting: NotificationAction,
    onClick: () -> Unit,
    onCollapse: () -> Unit
) {
    // Keyed on isDeleting, so onCollapse runs once each time the value changes to SWIPE_TO_RIGHT,
    // not on every recomposition.
    LaunchedEffect(isDeleting) {
        if (isDeleting == NotificationAction.SWIPE_TO_RIGHT) onCollapse()
    }

    // The background is applied before wrapContentHeight, so the colour fills the caller's full
    // bounds while the button itself is centred vertically inside them.
    val modifierWithWrapContentHeight = modifier
        .background(if (isDeleting == NotificationAction.SHOW_LOADING) backgroundColorAfterClick else backgroundColorBeforeClick)
        .wrapContentHeight(Alignment.CenterVertically)

    IconButton(
        onClick,
        modifierWithWrapContentHeight
    ) {
        // The Box centres the icon and, when loading, draws the spinner on top of it.
        Box(Modifier.fillMaxSize(), Alignment.Center) {
            Icon(
                painter,
                contentDescription = contentDescription,
                tint = if (isDeleting == NotificationAction.SHOW_LOADING) iconTintAfterClick else iconTintBeforeClick
            )
            // The spinner appears only in the SHOW_LOADING state and uses the caller's
            // loadingModifier for its size.
            if (isDeleting == NotificationAction.SHOW_LOADING) {
                CircularProgressIndicator(
                    loadingModifier
                        .align(Alignment.Center),
                    color = loadingTint,
                    strokeWidth = 3.dp,
                    strokeCap = StrokeCap.Round,
                )
            }
        }
    }
}

/**
 * The empty-state view: a heading and a hint line, centred, with a 90dp spacer above them that
 * pushes the text below the middle.
 */
@Composable
fun EmptyNotificationsScreen(modifier: Modifier, isDarkMode: Boolean) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(90.dp))
        Text(
            text = stringResource(R.string.no_recent_notifications),
            color = if (isDarkMode) Color(0xFFFFFFFF) else Color(0xFF191C1B),
            style = TextStyle(
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                fontWeight = FontWeight.Medium,
                fontSize = 22.sp,
                letterSpacing = (-0.41).sp
            )
        )
        Spacer(Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.we_will_notify_you_when_you_have_new_activity),
            color = if (isDarkMode) Color(0xFFB8B8B8) else Color(0xFF8E8E93),
            style = TextStyle(
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                fontWeight = FontWeight.Medium,
                fontSize = 13.sp,
                letterSpacing = (-0.41).sp
            )
        )
    }
}

/**
 * Preview of the empty state in light mode with the "jp" locale, showing the localized strings.
 */
@Preview(showBackground = true, showSystemUi = true, locale = "jp")
@Composable
private fun PreviewEmptyNotificationsScreen() {
    EmptyNotificationsScreen(
        modifier = Modifier.fillMaxSize(),
        isDarkMode = false
    )
}
