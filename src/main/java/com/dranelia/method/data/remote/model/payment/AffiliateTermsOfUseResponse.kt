/*
 * Gson model of the affiliate terms content and its ID, both nullable strings.
 */
package com.dranelia.method.data.remote.model.payment

import com.google.gson.annotations.SerializedName

data class AffiliateTermsOfUseResponse(
    @SerializedName("post_content") val postContent: String?,
    @SerializedName("ID") val id: String?,
)
