/*
 * Author display data; id stays null unless set, and the text fields default to empty.
 */
package com.dranelia.method.ui.forum.search

data class AuthorInfoUiData(
    val id: Int? = null,
    val name: String = "",
    val shortName: String = "",
    val avatar: String = ""
)
