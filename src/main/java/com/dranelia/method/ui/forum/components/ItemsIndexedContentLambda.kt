/*
 * Turns an (index, item) key function into a lookup by index alone over items.
 */
package com.dranelia.method.ui.forum.components

private class ItemsIndexedContentLambda(
	private val key: (index: Int, item: Any) -> Any,
	private val items: List<Any>,
) : (Int) -> Any? {
	override fun invoke(index: Int) = key.invoke(index, items[index])
}
