/*
 * Holds a challenge period's title, highlight bounds and dates as strings, all defaulting to
 * empty.
 */
package com.dranelia.method.domain.config

data class ChallengePeriodData(
    val title: String = "",
    val highlightStart: String = "",
    val highlightEnd: String = "",
    val startDate: String = "",
    val endDate: String = ""
)
