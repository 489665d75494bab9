/*
 * Closed set of dialog states; an exhaustive when must handle all five variants.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

sealed class WorkoutsDialogState {
    data class Error(val message: String) : WorkoutsDialogState()
    /**
     * Every field is defaulted, so it can be built empty; programId starts at -1.
     */
    data class RollingChallenge(
        val challengeName: String = "",
        val programName: String = "",
        val programId: Int = -1,
        val isStartingProgram: Boolean = false
    ) : WorkoutsDialogState()
    data class SubscriptionRecommendation(val message: String) : WorkoutsDialogState()
    data object LoadingDialog: WorkoutsDialogState()
    data object StandBy: WorkoutsDialogState()
}
