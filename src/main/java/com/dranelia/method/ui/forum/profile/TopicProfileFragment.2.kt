package com.dranelia.method.ui.forum.profile

/**
 * Bundle key for the topic profile id, read as a String.
 */
const val BUNDLE_TOPIC_PROFILE_ID = "id"
