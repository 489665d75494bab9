/*
 * A minimal category reference; Program checks these ids to classify itself.
 */
package com.dranelia.method.domain.model.program

data class ProgramCategoryRef(
    val id: String,
    val name: String?
)
