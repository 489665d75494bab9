/*
 * UI state for a subscription product list; updateDetailsState maps every item and returns a new
 * copy, leaving this one unchanged.
 */
package com.dranelia.method.data.remote.model.payment

data class SubscriptionProductsUiData(
    val items: List<PurchaseDetailsUiData> = emptyList(),
    val showCollapseUi: Boolean = false,
    val expanded: Boolean = false,
    val selected: Boolean = false,
) {
    /**
     * First item flagged selected, or null when none is.
     */
    val selectedProductDetailsData get() = items.firstOrNull { it.isSelected }

    fun updateDetailsState(mapBlock: (PurchaseDetailsUiData) -> PurchaseDetailsUiData): SubscriptionProductsUiData {
        synchronized(this) {
            val newItems = items.map(mapBlock)
            return copy(items = newItems)
        }
    }
}
