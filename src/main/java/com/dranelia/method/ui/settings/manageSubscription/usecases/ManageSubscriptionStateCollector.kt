/*
 * Maps each user-profile API state to a screen state. An error keeps its message, or falls back to
 * a default text when the message is null or blank. Loading passes through unchanged. A success
 * converts the user into screen data and forwards each resulting value.
 */
package com.dranelia.method.ui.settings.manageSubscription.usecases

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionData

import kotlinx.coroutines.flow.FlowCollector

internal class ManageSubscriptionStateCollector(
    private val downstream: FlowCollector<ApiState<ManageSubscriptionData>>,
    private val useCase: SubscriptionInformationUseCaseImpl,
) : FlowCollector<ApiState<User>> {

    override suspend fun emit(value: ApiState<User>) {
        when (value) {
            is ApiState.Error -> downstream.emit(
                ApiState.Error(
                    message = value.message.ifNullOrBlank { "Unable to load your profile data!\nPlease try again or contact support for help" },
                ),
            )
            is ApiState.Loading -> downstream.emit(ApiState.Loading)
            is ApiState.Success -> {
                val userResponse = value.data
                // Collecting suspends here, so the next profile state is not handled until this
                // conversion flow completes; every value it emits reaches downstream wrapped as
                // Success.
                useCase.convertToUiData(userResponse)
                    .collect(SuccessStateCollector(downstream))
            }
        }
    }
}
