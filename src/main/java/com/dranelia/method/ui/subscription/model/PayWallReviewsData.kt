/*
 * Review card text and photo URL, with every field defaulting to empty.
 */
package com.dranelia.method.ui.subscription.model

data class PayWallReviewsData(
	val title: String = "",
	val description: String = "",
	val photoUrl: String = "",
)
