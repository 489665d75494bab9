package com.dranelia.method.ui.settings.manageSubscription

/** The badge drawn beside a plan: "Free" for the free plan, "Pro" for every paid one. */
enum class SubscriptionIconType {
    FREE,
    PRO
}
