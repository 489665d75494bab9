/*
 * Floating label type and text, defaulting to the HIDE type and empty text.
 */
package com.dranelia.method.ui.subscription.model

import com.dranelia.method.data.remote.model.payment.FloatTextType

data class PayWallSaveFloatModelData(
	val type: FloatTextType = FloatTextType.HIDE,
	val text: String = "",
)
