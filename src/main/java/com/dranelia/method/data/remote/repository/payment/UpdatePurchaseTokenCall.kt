/*
 * Maps product-id/purchase-token pairs into one request body and returns the unparsed Retrofit
 * response, leaving success and error handling to callers.
 */
package com.dranelia.method.data.remote.repository.payment

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.model.payment.PurchaseTokenData
import com.dranelia.method.data.remote.model.payment.UpdatePurchaseTokenRequest
import retrofit2.Response

/**
 * Builds [UpdatePurchaseTokenRequest] with token data and calls [dotNetApi.updatePurchaseToken].
 */
internal suspend fun PaymentRepositoryImpl.requestUpdatePurchaseToken(
    purchaseTokens: List<Pair<String, String>>
): Response<BaseApiResponse<Any>> {
    // Pair order matters: first is productId, second purchaseToken; an empty list still sends a
    // request.
    val request = UpdatePurchaseTokenRequest(listPurchaseTokens = purchaseTokens.map { (productId, purchaseToken) ->
        PurchaseTokenData(productId = productId, purchaseToken = purchaseToken)
    })
    return dotNetApi.updatePurchaseToken(request)
}
