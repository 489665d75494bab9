/*
 * Pairs a product ID with its purchase token. Gson fills the token from the
 * "original_transaction_id" JSON key.
 */
package com.dranelia.method.data.remote.model.payment

import com.google.gson.annotations.SerializedName

data class PurchaseTokenData(

    @SerializedName("product_id")
    val productId: String,

    @SerializedName("original_transaction_id")
    val purchaseToken: String

)
