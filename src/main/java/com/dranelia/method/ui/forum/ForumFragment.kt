package com.dranelia.method.ui.forum

/**
 * This value must equal the literal key used in ForumFragmentArgs.
 */
const val KEY_OPENED_FORUM_TAB: String = "KEY_OPENED_FORUM_TAB"

/**
 * The tab ids 1 and 2 are distinct values that are passed as the opened-tab argument.
 */
const val TAB_LATEST_ID = 1

const val TAB_MY_POST_ID = 2

const val CACHE_FORUMS_DATA = "Forums"

const val RATIO_TOPIC_ITEM_ATTACHMENT = 0.5641026f

const val OVERLAY_BUTTON_CREATE_TOPIC = "CreateTopicTour"

const val KEY_SEARCH_TEXT = "SEARCH_TEXT"

const val KEY_IS_SEARCH_TOPICS_MODE = "IS_SEARCH_TOPICS"

const val KEY_OPEN_CHALLENGE_TAB = "KEY_OPEN_CHALLENGE_TAB"

const val KEY_RELOAD_USER_PROFILE = "KEY_RELOAD_USER_PROFILE"
