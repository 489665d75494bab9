/*
 * Three display states for a float text: information, warning or hidden.
 */
package com.dranelia.method.domain.model.payment

enum class FloatTextType {
    INFORMATION,
    WARNING,
    HIDE
}
