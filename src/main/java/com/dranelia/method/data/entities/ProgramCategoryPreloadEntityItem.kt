/*
 * Category summary whose fields all default to empty strings rather than null.
 */
package com.dranelia.method.data.entities

data class ProgramCategoryPreloadEntityItem(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val coverUrl: String = ""
)
