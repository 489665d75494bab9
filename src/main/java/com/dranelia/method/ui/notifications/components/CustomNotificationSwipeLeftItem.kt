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
private fun customNotificationSwipeLeftItem(
	item: NotificationItemData,
	onDeleteNotificationClick: (notificationId: String) -> Unit,
	isSwipe: MutableState<Boolean>
): @Composable RowScope.(modifier: Modifier, onDeleteIconClick: () -> Unit) -> Unit = { modifier, onDeleteIconClick ->
	NotificationActionIcon(
		modifier = modifier,
		actionIcon = painterResource(R.drawable.ic_delete),
		iconModifier = Modifier.size(24.dp),
		contentDescription = "Delete notification icon",
		containerBackgroundColor = Color(0xFFDC3F45),
		containerBorderColor = Color.White,
		iconTint = Color.White,
		statusIconTint = Color(0xFFDC3F45),
		statusRingTint = Color(0xFFDC3F45),
		isDeleting = (item as NotificationUiData).isDeleting,
		onDeleteClick = {
			onDeleteNotificationClick(item.notificationId)
			onDeleteIconClick()
			},
		onClick = {
			isSwipe.value = false
		}
	)
}
