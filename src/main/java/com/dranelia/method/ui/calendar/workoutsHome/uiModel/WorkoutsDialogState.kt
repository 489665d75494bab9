/*
 * A closed set of dialog states: loading, a subscription recommendation and standby.
 */
package com.dranelia.method.ui.calendar.workoutsHome.uiModel

sealed class WorkoutsDialogState {
    data object LoadingDialog : WorkoutsDialogState()
    /**
     * Only this case carries data, the message text.
     */
    data class SubscriptionRecommendation(val message: String) : WorkoutsDialogState()
    data object StandBy : WorkoutsDialogState()
}
