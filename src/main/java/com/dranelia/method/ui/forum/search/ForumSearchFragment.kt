package com.dranelia.method.ui.forum.search

/**
 * Shared key string; the sending and receiving sides must use this same value.
 */
const val KEY_SEND_SEARCH_DATA_TO_SEARCH_FORUM = "SEND_SEARCH_DATA_TO_SEARCH_FORUM"
