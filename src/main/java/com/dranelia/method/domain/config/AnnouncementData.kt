/*
 * An announcement record whose String fields all have defaults, so it can be built without
 * arguments.
 */
package com.dranelia.method.domain.config

data class AnnouncementData(
    val programId: String = "",
    val title: String = "",
    val highlight: String = "",
    val startDate: String = "",
    val endDate: String = ""
)
