package com.dranelia.method

/**
 * Data store key under which the subscribed forum ids are saved.
 */
const val LIST_SUBSCRIBED_FORUM_IDS = "LIST_SUBSCRIBED_FORUM_IDS"

const val FIREBASE_TOPIC_ALL_USERS = "all_users"

// Ids of events that have already been handled.
internal val consumedEventIds: MutableSet<String> = mutableSetOf()
