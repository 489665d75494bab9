/*
 * Holds a registration period's title, highlight and date strings, each defaulting to empty.
 */
package com.dranelia.method.domain.config

data class ChallengeRegisterPeriodData(
    val title: String = "",
    val highlight: String = "",
    val registerDate: String = "",
)
