/*
 * Holds last-week sale page text; isNotEmpty requires a non-blank title.
 */
package com.dranelia.method.domain.config

data class LastWeekSalePageConfigData(
    val title: String = "",
    val discountText: String = "",
    val description: String = ""
) {
    val isNotEmpty: Boolean
        get() = !title.isBlank()
}
