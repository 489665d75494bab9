/*
 * Groups dropdown items, an enabled flag and a selected index whose default of -1 matches no item.
 */
package com.dranelia.method.common.compose.dropDown

data class DropDownData<T>(
    val selectedIndex: Int = -1,
    val enabled: Boolean = true,
    val items: List<T> = listOf()
)
