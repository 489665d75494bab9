/*
 * Holds one offer's texts, date strings and per-screen custom data; calculateSeconds reads only
 * endDate.
 */
package com.dranelia.method.domain.config

data class OfferDetailsData(
    val minimumVersion: Int = 0,
    val title: String = "",
    val discount: String = "",
    val content: String = "",
    val description: String = "",
    val startDate: String = "",
    val endDate: String = "",
    val startCountDownDate: String = "",
    val customData: CustomDataConfigData
)
