package com.dranelia.method.ui.forum.components

private class ItemsIndexedTypeLambda(
	private val items: List<Any>,
) : (Int) -> Any? {
	override fun invoke(index: Int): Any? {
		// Item is only accessed; no content type is reported
		items[index]
		// An index out of range still throws before null is returned.
		return null
	}
}
