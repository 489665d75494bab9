/*
 * A key function that returns null for every item it is given.
 */
package com.dranelia.method.ui.forum.components

private object AttachmentItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
