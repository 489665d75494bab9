package com.dranelia.method.ui.settings.subscriptions.components

/**
 * A lambda class that retrieves the key for an item from the provided `key` lambda.
 *
 * @param key The key function taking the index and the item.
 * @param items The list of items to get the key from.
 */
class ItemsIndexedKey(
	private val key: (index: Int, item: Any?) -> Any?,
	private val items: List<Any?>
) : (Int) -> Any? {
	/**
	 * Throws IndexOutOfBoundsException when i is outside the bounds of items.
	 */
	override fun invoke(i: Int) = key(i, items[i])
}
