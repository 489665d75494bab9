package com.dranelia.method.ui.forum.topic

/**
 * Top-level, so it is shared by every view model instance and lives as long as the process.
 */
val topicScreenConsumedEvents = hashSetOf<String>()
