/*
 * Models which subscription dialog is shown: none (StandBy), a notice that management isn't
 * possible here, or a website prompt carrying a uuid.
 */
package com.dranelia.method.ui.settings.manageSubscription

sealed class ManageSubscriptionDialogState {
    data object StandBy : ManageSubscriptionDialogState()
    data object CantManageSubscriptionHereState : ManageSubscriptionDialogState()
    data class ManageYourSubOnOurWebsiteState(val uuid: String = "") :
        ManageSubscriptionDialogState()
}
