/*
 * Models billing actions; only OpenPaySheet carries BillingFlowParams, the Play Billing input for
 * launching a purchase flow.
 */
package com.dranelia.method.ui.subscription.model

import com.android.billingclient.api.BillingFlowParams

sealed class SingleProgramBillingAction {
    data object SetCallback : SingleProgramBillingAction()
    data class OpenPaySheet(val flowParams: BillingFlowParams) : SingleProgramBillingAction()
    data object StandBy : SingleProgramBillingAction()
}
