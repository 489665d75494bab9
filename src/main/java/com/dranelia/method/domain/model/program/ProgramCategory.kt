/*
 * A program category with display details and the ids of its programs.
 */
package com.dranelia.method.domain.model.program

data class ProgramCategory(
    val id: String,
    val name: String?,
    val description: String? = null,
    val cover: String? = null,
    val programIds: List<String>? = null
)
