/*
 * Clears the selected flag once a product's selection animation ends. Subscriptions update the
 * subscription UI state, and other products update the one-time list.
 */
package com.dranelia.method.ui.subscription

import com.dranelia.method.data.remote.model.payment.PurchaseDetailsUiData
import kotlinx.coroutines.flow.update

fun PayWallViewModel.onSelectItemAnimEnd(productItem: PurchaseDetailsUiData) {
    if (productItem.isSubscription) {
        // Every selected subscription entry is cleared, not only productItem, so none remain
        // selected afterwards.
        _subscriptionsUiState.update { currentState ->
            currentState.copy(items = currentState.items.map { item ->
                if (item.isSelected) {
                    item.copy(isSelected = false)
                } else {
                    item
                }
            })
        }
    } else {
        _oneTimeProductsUiState.update { currentState ->
            currentState.map { item ->
                if (item == productItem) {
                    item.copy(isSelected = false)
                } else {
                    item
                }
            }
        }
    }
}
