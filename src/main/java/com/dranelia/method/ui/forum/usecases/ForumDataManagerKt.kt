/*
 * Tells whether a load type is one of the two reload kinds.
 */
@file:JvmName("ForumDataManagerKt")

package com.dranelia.method.ui.forum.usecases

fun LoadForumType.isReload(): Boolean = this == LoadForumType.RELOAD_FORUM_SCREEN || this == LoadForumType.RELOAD_FORUM_TAB
