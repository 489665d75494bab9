/*
 * Enumerates the three topic details states: IS_OWNED, VIEWED and NONE.
 */
package com.dranelia.method.ui.forum.topic.model

enum class TopicDetailsState {
    IS_OWNED,
    VIEWED,
    NONE;
}
