/*
 * State for a quick-start workout dialog: an optional title and message, plus flags that all
 * default to false and select which dialog or follow-up action applies.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

data class QSWDialogUiModel(
    val title: String? = null,
    val message: String? = null,
    val isReloadDashboard: Boolean = false,
    val isShowDialogCreateWorkout: Boolean = false,
    val isShowDialogCompleteWorkoutFail: Boolean = false,
    val isShowDialogDeleteCacheFail: Boolean = false,
    val isShowDialogSaveCacheFail: Boolean = false,
    val subscriptionRecommendation: Boolean = false,
)
