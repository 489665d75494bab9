/*
 * Holds offer screen text, with every field defaulting to empty.
 */
package com.dranelia.method.domain.config

data class ViewOfferScreenConfigData(
    val title: String = "",
    val discount: String = "",
    val discountText: String = "",
    val description: String = "",
)
