/*
 * Two mention kinds, EVERYONE or USER, used by both mention data classes.
 */
package com.dranelia.method.ui.forum.model

enum class MentionType {
    EVERYONE,
    USER
}
