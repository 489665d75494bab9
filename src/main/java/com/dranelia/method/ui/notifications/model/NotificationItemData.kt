/*
 * Defines the shared contract for every row type in the notification list, each keyed by an
 * integer id.
 */
package com.dranelia.method.ui.notifications.model

/**
 * メインコンテンツ領域に表示するアイテムのベースインターフェース。
 */
interface NotificationItemData {

    val itemId: Int
}
