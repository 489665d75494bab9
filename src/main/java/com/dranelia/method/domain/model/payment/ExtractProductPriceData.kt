/*
 * Plain holder for a product's extracted price parts, each defaulting to empty text or zero.
 */
package com.dranelia.method.domain.model.payment

data class ExtractProductPriceData(
    val priceText: String = "",
    val totalPriceText: String = "",
    val priceAmount: Long = 0L,
    val currencySymbol: String = "",
    val currencyCode: String = "",
    val priceSeparator: String = "",
)
