/*
 * Closed set of follow-up choices after a paywall failure, so a `when` over it can cover every
 * case without an else branch.
 */
package com.dranelia.method.ui.subscription.model

import com.dranelia.method.model.payment.PayWallProgram

sealed class PayWallMoreOptionOnFailed {
	data object ReloadProfile : PayWallMoreOptionOnFailed()
	data object BackToDisplayContent : PayWallMoreOptionOnFailed()
	data object ContactSupport : PayWallMoreOptionOnFailed()
	data object ResetBillingConnection : PayWallMoreOptionOnFailed()
	data class RetryActivatePayment(val singleProgram: PayWallProgram) : PayWallMoreOptionOnFailed()
	/**
	 * Holds both the program and its purchase data, while RetryActivatePayment holds only the
	 * program.
	 */
	data class RetryConsumePurchase(
		val singleProgram: PayWallProgram,
		val purchaseData: AppPurchaseData,
	) : PayWallMoreOptionOnFailed()
}
