/*
 * Shows the quick-start workout screen's dialogs and its create-workout bottom sheet from a single
 * state flow, collected with lifecycle awareness. Each boolean flag in that state is checked on
 * its own, so any combination of flagged dialogs can be composed together. The dialog callbacks
 * call back into QuickStartWorkoutViewModel, and every dismiss path ends in hideAllDialog to clear
 * the flags.
 */
package com.dranelia.method.ui.quickstartworkout.component.dialog

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.dialog.InformationDialog
import com.dranelia.method.ui.quickstartworkout.QuickStartWorkoutViewModel
import com.dranelia.method.ui.quickstartworkout.component.bottomsheet.createworkout.QSWCreateWorkoutBottomSheet
import com.dranelia.method.ui.quickstartworkout.component.bottomsheet.createworkout.QSWCreateWorkoutViewModel
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWDialogUiData
import com.dranelia.method.ui.workoutsHome.components.SubscriptionRecommendationDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import unnamed.contactSupport

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun QSWDialog(
    stateProvider: () -> StateFlow<QSWDialogUiData>,
    viewModel: QuickStartWorkoutViewModel,
    createWorkoutViewModel: QSWCreateWorkoutViewModel,
) {
    val dialogState = stateProvider().collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    // Returning false for every proposed value refuses gesture-driven changes, so the sheet is
    // opened and closed only by the show() and hide() calls in this function.
    val createWorkoutBottomSheetState = rememberModalBottomSheetState(
        confirmValueChange = { false },
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )

    // Keyed on the flag, so the effect restarts each time it flips. On true it waits 200 ms,
    // giving the sheet composable below time to enter composition before it animates open. On
    // false nothing runs, and the restart cancels any delay still pending.
    LaunchedEffect(key1 = dialogState.value.isShowDialogCreateWorkout) {
        if (dialogState.value.isShowDialogCreateWorkout) {
            delay(200)
            createWorkoutBottomSheetState.show()
        }
    }

    if (dialogState.value.isShowDialogCreateWorkout) {
        QSWCreateWorkoutBottomSheet(
            sheetState = createWorkoutBottomSheetState,
            initialData = viewModel.getInitialDataToCreateWorkout(),
            quickStartWorkoutViewModel = viewModel,
            createWorkoutViewModel = createWorkoutViewModel,
            onSave = {
                viewModel.saveInfoCreateWorkout(it)
                viewModel.completeWorkout()
            },
            onCancel = {
                viewModel.clearInfoCreateWorkout()
                viewModel.completeWorkout()
            },
            onDismiss = {
                scope.launch {
                    // The hide animation finishes before the flag is cleared; clearing it first
                    // would drop the sheet from composition mid-animation.
                    createWorkoutBottomSheetState.hide()
                    viewModel.hideAllDialog()
                }
            }
        )
    }

    // Title and message come from the same shared state fields that other dialogs also read.
    if (dialogState.value.isShowDialogCompleteWorkoutFail) {
        QSWDialogCompleteWorkoutFail(
            title = dialogState.value.title,
            message = dialogState.value.message,
            onTryAgain = { viewModel.completeWorkout() },
            onSaveAndExit = { viewModel.saveWorkoutAndExit() },
            onDismiss = { viewModel.hideAllDialog() }
        )
    }

    if (dialogState.value.isShowDialogDeleteCacheFail) {
        QSWDialogDeleteCacheFail(
            onTryAgain = { viewModel.deleteCacheAndExit() },
            onDismiss = { viewModel.hideAllDialog() }
        )
    }

    if (dialogState.value.isShowDialogSaveCacheFail) {
        QSWDialogSaveCacheFail(
            onTryAgain = { viewModel.saveWorkoutAndExit() },
            onDismiss = { viewModel.hideAllDialog() }
        )
    }

    // A null message is shown as an empty string, and both buttons only clear the dialog flags.
    if (dialogState.value.subscriptionRecommendation)
        SubscriptionRecommendationDialog(
            message = dialogState.value.message ?: "",
            onNegativeBtnClicked = { viewModel.hideAllDialog() },
            onPositiveBtnClicked = { viewModel.hideAllDialog() }
        )

    // The positive button calls contactSupport without hiding the dialog; only onDismiss clears
    // the flags.
    if (dialogState.value.isContactSupport) {
        InformationDialog(
            titleResId = dialogState.value.titleResId,
            messageResId = dialogState.value.messageResId,
            positiveBtnTextResId = R.string.contact_support,
            onPositiveBtnPressed = { contactSupport() },
            onDismiss = {
                viewModel.hideAllDialog()
            }
        )
    }

}
