/*
 * Holds the sale page text fields, each defaulting to an empty string.
 */
package com.dranelia.method.domain.config

data class SalePageConfigData(
    val title: String = "",
    val discountText: String = "",
    val highlight: String = "",
)
