@file:JvmName("HandleEventsForumScreenUseCaseKt")

package com.dranelia.method.ui.forum.usecases

/** Общий набор id событий, уже обработанных экраном форума (чтобы не обрабатывать событие повторно). */
val forumConsumedEventIds = HashSet<String>()
