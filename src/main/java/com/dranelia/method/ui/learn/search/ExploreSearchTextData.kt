/*
 * Search text plus cursor position; the default cursor of -1 makes the provider skip applying it.
 */
package com.dranelia.method.ui.learn.search

data class ExploreSearchTextData(
    val text: String ="",
    val cursorIndex : Int = -1
)
