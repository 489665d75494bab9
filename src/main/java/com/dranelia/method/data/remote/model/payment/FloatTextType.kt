/*
 * Lists the three states a floating text can take: information, warning or hidden.
 */
package com.dranelia.method.data.remote.model.payment

enum class FloatTextType {
    INFORMATION,
    WARNING,
    HIDE
}
