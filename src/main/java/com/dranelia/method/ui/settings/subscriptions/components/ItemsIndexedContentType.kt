package com.dranelia.method.ui.settings.subscriptions.components

/**
 * A lambda class that provides a content type for an item based on its index.
 *
 * @param items The list of items.
 */
class ItemsIndexedContentType(
	private val items: List<Any?>,
) : (Int) -> Any? {
	/**
	 * The read is unconditional, so an index outside items throws IndexOutOfBoundsException.
	 */
	override fun invoke(i: Int): Any? {
		items[i] // Reads the item without using it.
		return null // Return null to use the default content type for all items.
	}
}
