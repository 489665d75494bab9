/*
 * Pairs an optional billing product config with an optional product details request.
 */
package com.dranelia.method.ui.subscription.model

import com.dranelia.method.data.remote.model.payment.PayWallProductDetailsRequest
import com.dranelia.method.domain.config.BillingProductConfigData

data class SubscriptionModelData(
    val config: BillingProductConfigData? = null,
    val billingRequest: PayWallProductDetailsRequest? = null,
) {
    /**
     * Empty when config is null or gives a null originalProductId, so callers need no null checks;
     * saleProductId below works the same way.
     */
    val originalProductId: String
        get() = config?.originalProductId ?: ""

    val saleProductId: String
        get() = config?.saleProductId ?: ""
}
