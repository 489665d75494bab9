/*
 * Wraps a list of purchase token entries, sent under the transactions key, as a BaseRequest.
 */
package com.dranelia.method.data.remote.model.payment

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class UpdatePurchaseTokenRequest(
    @SerializedName("transactions") val listPurchaseTokens: List<PurchaseTokenData>
) : BaseRequest()
