/*
 * Flow collector that turns a dialog click bundle into a navigation target.
 */
package com.dranelia.method.ui.dashboard.payment

import android.os.Bundle
import com.dranelia.method.model.payment.PayWallProgram
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class PayWallNavigationCollector(
    private val model: BackgroundPaymentViewModel,
    private val key: String,
    private val isOpenManageSubOnPlayStore: Boolean,
    private val singleProgramData: PayWallProgram?,
) : FlowCollector<Bundle> {
    override suspend fun emit(value: Bundle) {
        // An empty bundle means no click. A non-empty one is consumed by removing the key, then
        // sets ManageSubscription or the PayWall with the given program, depending on the flag.
        if (!value.isEmpty()) {
            model.savedStateHandle.remove<Any>(key = key)

            model._navigationState.update {
                if (isOpenManageSubOnPlayStore)
                    PendingPaymentNavigationState.ManageSubscription
                else
                    PendingPaymentNavigationState.PayWall(singleProgramData)
            }
        }
    }
}
