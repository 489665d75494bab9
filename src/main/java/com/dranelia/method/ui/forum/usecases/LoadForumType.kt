/*
 * The three kinds of forum load a caller can ask for.
 */
package com.dranelia.method.ui.forum.usecases

enum class LoadForumType {
    RELOAD_FORUM_SCREEN,
    RELOAD_FORUM_TAB,
    LOAD_IF_BEFORE_NOT
}
