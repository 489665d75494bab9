/*
 * Relays billing callbacks to the paywall view model, and each callback returns at once while an
 * activation job is set, so callbacks during activation change nothing.
 */
package com.dranelia.method.ui.subscription

import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import com.dranelia.method.utils.BillingHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PayWallSubscriptionListener(private val viewModel: PayWallViewModel) : BillingHelper.SubscriptionUpdatedListener {
    override fun onProcessing(message: String?) {
        if (viewModel.activatingUserJob != null) return
        viewModel.setFlagHandlingSubscription()
        viewModel.showLoading()
    }

    override fun onFailure(title: String, message: String) {
        if (viewModel.activatingUserJob != null) return
        // Failure handling runs in a coroutine on the Default dispatcher: it hides loading, shows
        // a dialog with the title and message, then clears the purchase-handling flag.
        viewModel.viewModelScope.launch(Dispatchers.Default) {
            viewModel.hideLoading()
            viewModel.showDialog(title, message)
            viewModel.setFlagNoHandlePurchase()
        }
    }

    override fun onSuccess(purchase: Purchase) {
        if (viewModel.activatingUserJob != null) return
        viewModel.activateUser(purchase)
    }
}
