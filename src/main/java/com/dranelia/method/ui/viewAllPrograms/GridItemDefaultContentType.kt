/*
 * Content-type function that returns null for every item passed in.
 */
package com.dranelia.method.ui.viewAllPrograms

private object GridItemDefaultContentType: (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
