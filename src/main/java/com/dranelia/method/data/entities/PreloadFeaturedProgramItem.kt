/*
 * Plain data holder for one featured program; every field has a default, so it can be built with
 * no arguments.
 */
package com.dranelia.method.data.entities

import com.dranelia.method.domain.usecase.payment.ProgramTag

/**
 * programTag holds the integer value of a ProgramTag rather than the enum itself, defaulting to
 * NORMAL.
 */
data class PreloadFeaturedProgramItem(
    val programId: String = "",
    val planIds: Set<Int> = setOf(),
    val name: String = "",
    val thumbnail: String = "",
    val description: String = "",
    val programTag: Int = ProgramTag.NORMAL.value
)
