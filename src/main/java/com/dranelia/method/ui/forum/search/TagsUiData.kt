/*
 * Tag entry for forum search, where subscribe defaults to 0.
 */
package com.dranelia.method.ui.forum.search

data class TagsUiData(
    val termId: Int? = null,
    val name: String? = null,
    val subscribe: Int? = 0
)
