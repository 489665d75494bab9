/*
 * Carries the last deleted topic id; -1 is the initial value.
 */
package com.dranelia.method.domain.usecase.forum

data class ForumUpdatedData(
    val deletedTopicId: Int = -1,
)
