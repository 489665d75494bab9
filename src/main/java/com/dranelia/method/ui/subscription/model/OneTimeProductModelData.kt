/*
 * Holds the state of one one-time product purchase: config and request are fixed at construction,
 * while program, consumption and request data are vars filled in later. The getters recompute on
 * each access, so they reflect whichever vars were last assigned.
 */
package com.dranelia.method.ui.subscription.model

import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.data.remote.model.payment.PayWallProductDetailsRequest
import com.dranelia.method.domain.config.BillingProductConfigData
import com.dranelia.method.model.payment.PayWallProgram
import com.dranelia.method.utils.billing.model.BillingProductProcessStatus

data class OneTimeProductModelData(
    val config: BillingProductConfigData? = null,
    val billingRequest:PayWallProductDetailsRequest? = null,
    var currentProgramData:PayWallProgram? = null,
    var pendingProgramData:PayWallProgram? = null,
    var consumeSuccess: BillingProductProcessStatus.Success? = null,
    var billingRequestData: AppBillingRequestData? = null,
) {

    val originalProductId:String
        get() = this.config?.originalProductId ?: ""
    val saleProductId:String
        get() = this.config?.saleProductId ?: ""

    /**
     * If currentProgramData or its planIds is null or empty, the chain yields null and the result
     * is "" without reading pendingProgramData.
     */
    val programId:String
        get() = this.currentProgramData?.planIds?.firstOrNull()
            ?.ifNullOrBlank {
                this.pendingProgramData?.planIds?.firstOrNull() ?: ""
            } ?: ""

    /**
     * Returns null, not "", when the current program or its name is null, and trim runs only on a
     * non-null value.
     */
    val programName:String?
        get() = this.currentProgramData?.planName
            ?.ifNullOrBlank {
                this.pendingProgramData?.planName ?: ""
            }?.trim()
}
