/*
 * Passes an error state from the profile reload to the viewmodel's onReloadUserProfileError.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.base.androidComponent.ApiState

class ReloadUserProfileErrorHandler(
    private val viewModel: TopicViewModelV2
) {
    suspend operator fun invoke(state: ApiState.Error) =
        viewModel.onReloadUserProfileError(state)
}
