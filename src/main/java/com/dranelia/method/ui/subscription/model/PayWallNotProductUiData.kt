/*
 * Screen flags whose defaults start loading, with close and not-now buttons hidden.
 */
package com.dranelia.method.ui.subscription.model

data class PayWallNotProductUiData(
	val showCloseButton: Boolean = false,
	val mustCaptureScreenShots: Boolean = false,
	val isLoading: Boolean = true,
	val showNotNowButton: Boolean = false,
)
