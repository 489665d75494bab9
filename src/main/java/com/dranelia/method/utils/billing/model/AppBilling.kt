/*
 * Holds fallback price and currency strings for a single program.
 */
package com.dranelia.method.utils.billing.model

object AppBilling {

    const val SINGLE_PROGRAM_DEFAULT_PRICE = "50"

    const val SINGLE_PROGRAM_DEFAULT_CURRENCY = "USD"

}
