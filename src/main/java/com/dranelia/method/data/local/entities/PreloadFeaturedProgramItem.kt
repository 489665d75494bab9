/*
 * One featured program in the preload; every field has a default, with programTag set to
 * ProgramTag.NONE's value and empty ids and tags.
 */
package com.dranelia.method.data.local.entities

import com.dranelia.method.domain.usecase.payment.ProgramTag

data class PreloadFeaturedProgramItem(
    val programId: String = "",
    val planIds: Set<Int> = emptySet<Int>(),
    val name: String = "",
    val thumbnail: String = "",
    val description: String = "",
    val programTag: Int = ProgramTag.NONE.value,
    val programTags: List<Int> = emptyList<Int>()
)
