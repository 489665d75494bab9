/*
 * ISO 8601 period strings for one-month and one-year billing periods.
 */
package com.dranelia.method.utils

object BillingPeriod {
    const val MONTHLY = "P1M"
    const val YEARLY = "P1Y"
}
