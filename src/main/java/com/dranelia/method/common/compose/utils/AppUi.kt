/*
 * Holds the top bar height as a plain Int, not a dp value.
 */
package com.dranelia.method.common.compose.utils

object AppUi {
    const val TOP_BAR_HEIGHT = 50
}
