/*
 * Maps integer billing codes to named cases; low values match Play Billing response codes, and
 * values from 1000 are app-defined.
 */
package com.dranelia.method.utils.billing.model

enum class AppBillingCode(val code: Int) {
    OK(0),
    ITEM_ALREADY_OWNED(7),
    USER_CANCELED(1),
    BILLING_UNAVAILABLE(3),
    ERROR(6),
    NETWORK_ERROR(12),
    DEVELOPER_ERROR(5),
    FEATURE_NOT_SUPPORTED(-2),
    ITEM_UNAVAILABLE(4),
    SERVICE_DISCONNECTED(-1),
    SERVICE_UNAVAILABLE(2),
    NOT_FOUND_PURCHASE_ID(1000),
    CONSUME_FAILURE(1001),
    PENDING_PURCHASE(1002),
    UNSPECIFIED_PURCHASE(1003),
    ERROR_UNKNOWN(1004),
    ERROR_NOT_FOUND_PURCHASE(1005);

    companion object {
        fun from(code: Int?): AppBillingCode {
            // Null or unmatched codes, such as 8, fall back to ERROR_UNKNOWN; 7 gives
            // ITEM_ALREADY_OWNED.
            return code?.let { entries.find { it.code == code } } ?: ERROR_UNKNOWN
        }
    }
}
