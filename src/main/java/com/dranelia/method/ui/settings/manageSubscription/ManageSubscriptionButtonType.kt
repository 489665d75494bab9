/*
 * Names the three modes of the manage-subscription button: loading, cancel subscription or more
 * information.
 */
package com.dranelia.method.ui.settings.manageSubscription

enum class ManageSubscriptionButtonType {
    LOADING, CANCEL_SUBSCRIPTION, MORE_INFORMATION
}
