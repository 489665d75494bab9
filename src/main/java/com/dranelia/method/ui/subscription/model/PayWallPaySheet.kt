/*
 * Chooses between a single-program payment sheet and a subscription payment sheet.
 */
package com.dranelia.method.ui.subscription.model

enum class PayWallPaySheet {
	SINGLE_PROGRAM,
	SUBSCRIPTION,
}
