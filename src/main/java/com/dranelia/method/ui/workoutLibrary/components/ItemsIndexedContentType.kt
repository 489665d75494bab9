package com.dranelia.method.ui.workoutLibrary.components

class ItemsIndexedContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // This read only bounds-checks the index, so an out-of-range index throws.
        items[index]
        // No content type is used; every item gets null
        return null
    }
}
