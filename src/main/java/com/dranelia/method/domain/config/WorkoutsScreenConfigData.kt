/*
 * Holds two screen text values, each defaulting to empty.
 */
package com.dranelia.method.domain.config

data class WorkoutsScreenConfigData(
    val title: String = "",
    val discountText: String = "",
)
