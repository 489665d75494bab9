/*
 * Plain holder for parsed price pieces; every field defaults to empty or zero, so
 * ExtractProductPriceData() is blank.
 */
package com.dranelia.method.data.remote.model.payment

data class ExtractProductPriceData(
    val priceText: String = "",
    val totalPriceText: String = "",
    val priceAmount: Long = 0L,
    val currencySymbol: String = "",
    val currencyCode: String = "",
    val priceSeparator: String = ""
)
