/*
 * Two-value paywall type; PayWallFeatureListModelData defaults it to SUBSCRIPTIONS.
 */
package com.dranelia.method.ui.subscription.model

enum class PayWallInstructionType {
    SINGLE_PROGRAM,
    SUBSCRIPTIONS
}
