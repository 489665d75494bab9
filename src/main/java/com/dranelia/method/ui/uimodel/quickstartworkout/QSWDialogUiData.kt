/*
 * Holds the title, message and visibility flags for the QSW dialogs, with each title and message
 * given either as a string or as a string resource id.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

import androidx.annotation.StringRes

/**
 * Null strings and 0 resource ids are the unset defaults, and every flag starts false.
 */
data class QSWDialogUiData(
    val title: String? = null,
    @StringRes val titleResId: Int = 0,
    val message: String? = null,
    @StringRes val messageResId: Int = 0,
    val isShowDialogCreateWorkout: Boolean = false,
    val isShowDialogCompleteWorkoutFail: Boolean = false,
    val isShowDialogDeleteCacheFail: Boolean = false,
    val isShowDialogSaveCacheFail: Boolean = false,
    val subscriptionRecommendation: Boolean = false,
    val isContactSupport: Boolean = false
)
