/*
 * Adapts a two-argument key function into an index-only lookup by pairing each index with its
 * item.
 */
package com.dranelia.method.ui.notifications.components

private class NotificationItemKeyLookup(
	private val key: (Int, Any?) -> Any,
	private val items: List<Any?>
) : (Int) -> Any {
	override fun invoke(it: Int): Any {
		return key(it, items[it])
	}
}
