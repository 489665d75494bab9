/*
 * Handles the states of a mark-all-read request. Loading is ignored. On error a bottom toast shows
 * the error message, or a generic retry text when that message is blank or only whitespace. On
 * success every notification is marked read through updateNotificationRead(true).
 */
package com.dranelia.method.ui.notifications

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

class MarkAllReadCollector(
    private val viewModel: NotificationViewModel
) : FlowCollector<ApiState<Unit>> {

    override suspend fun emit(value: ApiState<Unit>) {
        when (value) {
            is ApiState.Loading -> {}
            is ApiState.Error -> {
                viewModel.showBottomToast(
                    value.message.ifBlank {
                        viewModel.appContext.getString(R.string.something_went_wrong_try_again)
                    }
                )
            }

            is ApiState.Success -> {
                viewModel.updateNotificationRead(true)
            }
        }
    }
}
