/*
 * Holds one program row's display data; purchased and free-tag markers default to off.
 */
package com.dranelia.method.ui.viewAllPrograms.model

data class ProgramListingItemData(
    val id: String,
    val name: String,
    val photo: String,
    val description: String,
    val showPurchased: Boolean = false,
    val showFreeTag: Boolean = false
)
