package com.dranelia.method.ui.subscription

import com.dranelia.method.domain.config.BillingProductConfigData

/**
 * Yearly (12 months) and monthly (1 month) plans. monthlyEquivalent holds caption text, not a
 * price.
 */
internal val defaultSubscriptionConfig = listOf(
    BillingProductConfigData(
        displayName = "Yearly",
        isSubscription = true,
        monthsDuration = 12,
        productId = "com.dranelia.method.3.yearly",
        monthlyEquivalent = "Equivalent per month, paid early"
    ),
    BillingProductConfigData(
        displayName = "Monthly",
        isSubscription = true,
        monthsDuration = 1,
        productId = "com.dranelia.method.3.month.subscription",
        monthlyEquivalent = "Billed monthly, cancel anytime"
    )
)

/**
 * Omits monthsDuration and monthlyEquivalent, so this entry relies on their constructor defaults.
 */
internal val defaultOneTimeProductConfig = listOf(
    BillingProductConfigData(
        displayName = "Single Program",
        isSubscription = false,
        productId =  "com.dranelia.method.singleprogram"
    )
)
