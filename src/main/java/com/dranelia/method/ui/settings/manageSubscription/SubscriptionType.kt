package com.dranelia.method.ui.settings.manageSubscription

/**
 * The plan of the signed-in user, read from the server's user record (user_membership):
 * 0 monthly, 1 yearly, 2 lifetime, 3 challenge access, 4 or no value free (lite). Any other paid
 * membership code is PREMIUM.
 */
enum class SubscriptionType(val value: Int?) {
    FREE(4),
    MONTHLY(0),
    YEARLY(1),
    LIFETIME(2),
    CHALLENGE_ACCESS(3),
    PREMIUM(null);

    companion object {
        fun from(userMembership: Int?): SubscriptionType = when (userMembership) {
            null -> FREE
            else -> entries.firstOrNull { it.value == userMembership } ?: PREMIUM
        }
    }
}
