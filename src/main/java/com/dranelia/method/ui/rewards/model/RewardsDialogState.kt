package com.dranelia.method.ui.rewards.model

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Sealed class representing the state of the rewards dialog.
 */
sealed class RewardsDialogState {
    /**
     * State for standing by before any action.
     */
    data object StandBy : RewardsDialogState()

    /**
     * Failed Signup Affiliate Dialog.
     *
     * @property message Dialog message
     */
    data class FailedSignupAffiliateDialog(val message: String) : RewardsDialogState()

    /**
     * State for SignUpAffiliateDialog.
     *
     * @property discount Discount percentage
     * @property joinAffiliateDialogState State of the join affiliate dialog.
     * @property termsAndConditionsDialogState State of the terms and conditions dialog.
     * @property pageState Page state.
     */
    data class SignUpAffiliateDialog(
        private val _joinAffiliateDialogState: MutableStateFlow<RewardsJoinAffiliateDialogState> = MutableStateFlow(
            RewardsJoinAffiliateDialogState(),
        ),
        private val _termsAndConditionsDialogState: MutableStateFlow<DialogState<String>> = MutableStateFlow(DialogState.Loading),
        private val _pageState: MutableStateFlow<Int> = MutableStateFlow(0),
        val discount: String = "25%",
    ) : RewardsDialogState() {
        /**
         * State of the join affiliate dialog.
         */
        val joinAffiliateDialogState: StateFlow<RewardsJoinAffiliateDialogState> =
            _joinAffiliateDialogState.asStateFlow()

        /**
         * State of the terms and conditions dialog.
         */
        val termsAndConditionsDialogState: StateFlow<DialogState<String>> =
            _termsAndConditionsDialogState.asStateFlow()

        /**
         * Page state.
         */
        val pageState: StateFlow<Int> =
            _pageState.asStateFlow()

        /**
         * Update the join affiliate dialog state.
         *
         * @param isTermsAndConditionsChecked Whether the terms and conditions are checked
         */
        fun updateJoinAffiliateDialogState(isTermsAndConditionsChecked: Boolean) {
            // The copy changes only checked and keeps the other fields, such as discount. update
            // applies it atomically, so concurrent calls do not lose each other's changes. Setting
            // the value it already holds emits nothing, because StateFlow skips values equal to
            // the current one.
            _joinAffiliateDialogState.update { it.copy(checked = isTermsAndConditionsChecked) }
        }

        /**
         * Update the page state.
         *
         * @param page Page number
         */
        fun updateDialogContentPage(page: Int) {
            // The page is stored exactly as given, with no range check, so any Int, including a
            // negative one, reaches pageState. Setting the current page again emits nothing.
            _pageState.update { page }
        }
    }

    /**
     * State for displaying the success dialog.
     */
    data object SuccessDialog : RewardsDialogState()
}
