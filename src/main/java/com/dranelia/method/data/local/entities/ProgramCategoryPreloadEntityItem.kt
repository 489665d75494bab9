/*
 * Plain category record: id, name, description and cover URL strings.
 */
package com.dranelia.method.data.local.entities

data class ProgramCategoryPreloadEntityItem(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val coverUrl : String = ""
)
