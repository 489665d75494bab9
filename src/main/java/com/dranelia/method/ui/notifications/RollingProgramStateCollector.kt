/*
 * Turns the ApiState stream of a rolling-program update into UI side effects through the owning
 * NotificationViewModel. Loading shows the app loading dialog through the view model's
 * savedStateHandle. Success and Error both hide that dialog first. Success then shows a toast,
 * moves the view model to its success state and emits NavigateToDashboard, which
 * NotificationsFragment turns into dashboard navigation. Error picks the message for the view
 * model's error dialog.
 */
package com.dranelia.method.ui.notifications

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.hideAppLoadingDialog
import com.dranelia.method.base.androidComponent.showAppLoadingDialog
import com.dranelia.method.ui.notifications.model.NotificationNavigationEvent
import kotlinx.coroutines.flow.FlowCollector

internal class RollingProgramStateCollector<T> constructor(private val viewModel: NotificationViewModel) :
    FlowCollector<ApiState<Unit>> {
    override suspend fun emit(state: ApiState<Unit>) {
        when (state) {
            is ApiState.Loading -> {
                // Handle loading state
                viewModel.savedStateHandle.showAppLoadingDialog(messageResId = R.string.loading_3_dots)
            }

            is ApiState.Success -> {
                viewModel.savedStateHandle.hideAppLoadingDialog()

                with(viewModel) {
                    lazyToastUseCase.get().showToast(
                        msgId = R.string.update_rolling_program_successfully,
                    )

                    // The state update comes before the navigation event, so the list is already
                    // in its success state when the fragment leaves.
                    updateToSuccessState()
                    _navigationEvent.emit(NotificationNavigationEvent.NavigateToDashboard)
                }
            }

            is ApiState.Error -> {
                viewModel.savedStateHandle.hideAppLoadingDialog()

                // The branches are checked in order. A message containing
                // "updated_current_program" shows the generic string. Any other non-blank message,
                // such as "Server busy", is shown as it is. A blank message falls back to the
                // generic string.
                when {
                    state.message.contains("updated_current_program") -> viewModel.showErrorDialog(messageResId = R.string.something_went_wrong)
                    state.message.isNotBlank() -> viewModel.showErrorDialog(message = state.message)
                    else -> viewModel.showErrorDialog(messageResId = R.string.something_went_wrong)
                }
            }
        }
    }
}
