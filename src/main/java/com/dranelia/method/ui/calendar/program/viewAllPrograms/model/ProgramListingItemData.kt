/*
 * Describes one program card; the purchased and free tags stay hidden unless a caller sets them.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms.model

data class ProgramListingItemData(
    val id: String,
    val name: String,
    val photo: String,
    val description: String,
    val showPurchased: Boolean = false,
    val showFreeTag: Boolean = false,
)
