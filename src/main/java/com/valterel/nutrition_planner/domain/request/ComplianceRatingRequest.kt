/*
 * Holds a date range as local and plain date strings.
 */
package com.valterel.nutrition_planner.domain.request

data class ComplianceRatingRequest(
    val localStartDate: String,
    val localEndDate: String,
    val startDate: String,
    val endDate: String
)
