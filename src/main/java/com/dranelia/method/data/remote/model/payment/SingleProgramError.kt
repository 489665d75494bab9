/*
 * Single-program payment failures, each paired with a fixed integer code.
 */
package com.dranelia.method.data.remote.model.payment

enum class SingleProgramError(val code: Int) {
    NOT_FOUND_PURCHASE(1),
    API_CREATE_PAYMENT_INTENT_INVALID_PARAMETERS(2),
    API_CREATE_PAYMENT_INTENT_FAILURE(3),
    API_CREATE_PAYMENT_INTENT_PARSE_ID(5),
    API_ACTIVATE_PAYMENT_FAILURE(6)
}
