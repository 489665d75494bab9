/*
 * Fixed set of topic reactions, each pairing a numeric id with a display label and a drawable
 * resource.
 */
package com.dranelia.method.ui.forum.model

import com.dranelia.method.R

enum class TopicReactionEnum(
    val emotionId: Int = -1,
    val emotionName: String = "",
    val emotionResId: Int = 0,
) {
    /**
     * Sets only the id, so it keeps an empty label and resource id 0, unlike the other four
     * entries.
     */
    NONE(
        emotionId = -1
    ),
    FIRE(
        emotionId = 1,
        emotionName = "Fire",
        emotionResId = R.drawable.ic_fire
    ),
    WOW(
        emotionId = 2,
        emotionName = "Wow",
        emotionResId = R.drawable.ic_wow
    ),
    HEART(
        emotionId = 3,
        emotionName = "Liked",
        emotionResId = R.drawable.ic_heart
    ),
    HAHA(
        emotionId = 4,
        emotionName = "Haha",
        emotionResId = R.drawable.ic_haha
    ),
}
