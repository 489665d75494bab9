/*
 * Numeric identifiers 1 to 3 for the forums, topics and hashtags subscription lists.
 */
@file:JvmName("SubscriptionsFragmentKt")

package com.dranelia.method.ui.profile.subscriptions

const val PROFILE_SUBSCRIPTION_ID_FORUMS = 1
const val PROFILE_SUBSCRIPTION_ID_TOPICS = 2
const val PROFILE_SUBSCRIPTION_ID_HASHTAGS = 3
