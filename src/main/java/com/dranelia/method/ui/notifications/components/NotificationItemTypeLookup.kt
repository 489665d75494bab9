package com.dranelia.method.ui.notifications.components

 /**
  * items[it] still throws IndexOutOfBoundsException for an index outside items.
  */
 private class NotificationItemTypeLookup(
	private val items: List<Any?>
): (Int) -> Any? {
	// No content type is used: every item yields null
	override fun invoke(
		it: Int
	): Any? = items[it]?.let { null }
}
