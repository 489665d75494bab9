/*
 * Declares the data sources for the subscription screen: offer lists streamed as ApiState flows, a
 * synchronous list of offer items for the loading state, screen data built from a caller-supplied
 * profile flow, and nullable lookups of product details and the current billing Purchase.
 */
package com.dranelia.method.ui.settings.manageSubscription.usecases

import com.android.billingclient.api.Purchase
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.data.remote.model.payment.ExtractedProductDetails
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionData
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionOfferUiData
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionType

import kotlinx.coroutines.flow.Flow

interface SubscriptionInformationUseCase {
    fun getSubscriptionOffers(type: SubscriptionType): Flow<ApiState<List<SubscriptionOfferUiData>>>

    /**
     * Returns a plain list rather than a flow, so it can be shown before getSubscriptionOffers
     * emits.
     */
    fun getLoadingOfferUiItems(type: SubscriptionType): List<SubscriptionOfferUiData>

    /**
     * The profile flow is passed in.
     */
    fun fetchManageSubscriptionData(fetchUserProfileFlow: Flow<ApiState<User>>): Flow<ApiState<ManageSubscriptionData>>

    fun getProductDetailsBy(productId: String): ExtractedProductDetails?

    fun getCurrentPurchase(): Purchase?
}
