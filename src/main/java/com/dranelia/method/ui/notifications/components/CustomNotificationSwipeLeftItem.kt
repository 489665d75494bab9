package com.dranelia.method.ui.notifications.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.ui.notifications.model.NotificationItemData
import com.dranelia.method.ui.notifications.model.NotificationUiData

// Content shown behind a notification row when it is swiped to the left
internal fun customNotificationSwipeLeftItem(
	item: NotificationItemData,
	onDeleteNotificationClick: (notificationId: String) -> Unit,
	isSwipe: MutableState<Boolean>
): @Composable RowScope.(modifier: Modifier, onDeleteIconClick: () -> Unit) -> Unit = { modifier, onDeleteIconClick ->
	NotificationActionIcon(
		modifier = modifier,
		painter = painterResource(R.drawable.ic_delete),
		loadingModifier = Modifier.size(24.dp),
		contentDescription = "Delete notification icon",
		backgroundColorBeforeClick = Color(0xFFDC3F45),
		backgroundColorAfterClick = Color.White,
		iconTintBeforeClick = Color.White,
		iconTintAfterClick = Color(0xFFDC3F45),
		loadingTint = Color(0xFFDC3F45),
		isDeleting = (item as NotificationUiData).isDeleting,
		onClick = {
			onDeleteNotificationClick(item.notificationId.orEmpty())
			onDeleteIconClick()
			},
		onCollapse = {
			isSwipe.value = false
		}
	)
}
