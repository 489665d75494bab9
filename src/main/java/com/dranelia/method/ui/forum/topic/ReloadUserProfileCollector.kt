/*
 * Handles a user-profile reload: an error goes to onReloadUserProfileError and loading does
 * nothing. Success reloads the topic and comments from page 1, with the profile update flag set
 * and the viewmodel's notificationIds passed along.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import kotlinx.coroutines.flow.FlowCollector

class ReloadUserProfileCollector(
    private val viewModel: TopicViewModelV2
) : FlowCollector<ApiState<User>> {
    override suspend fun emit(value: ApiState<User>) {
        when (value) {
            is ApiState.Error -> {
                viewModel.onReloadUserProfileError(value)
            }

            is ApiState.Loading -> {

            }

            is ApiState.Success -> {
                viewModel.callApiLoadTopicAndCommentsAtPage(
                    forPage = 1,
                    shouldUpdateUserProfile = true,
                    notificationIds = viewModel.notificationIds
                )
            }
        }
    }
}
