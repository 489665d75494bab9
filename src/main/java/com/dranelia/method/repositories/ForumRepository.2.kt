package com.dranelia.method.repositories

/**
 * Public top-level constant, usable without a repository instance.
 */
const val CREATE_UPDATE_TOPIC_TYPE = "topic"
