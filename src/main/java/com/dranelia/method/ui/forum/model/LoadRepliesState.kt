/*
 * Enum with three constants for replies: view more, expand and hide.
 */
package com.dranelia.method.ui.forum.model

enum class LoadRepliesState {
    VIEW_MORE,
    EXPAND,
    HIDE
}
