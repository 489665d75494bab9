/*
 * Finishes a successful subscribe call by getting the user's profile, then emitting events and
 * leaving the screen. A user in the response is saved and used directly. Otherwise the profile is
 * fetched, and a thrown exception or an error state both show a toast and fall back to the cached
 * current user.
 */
package com.dranelia.method.ui.subscription

import com.dranelia.method.R
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.utils.DataManager

suspend fun PayWallViewModel.handleSubscribeSuccess(response: ApiResponse?) {
    val user = response?.user
    if (user == null) {
        // catchExceptionV2 covers thrown exceptions, and ApiState.Error is handled in collect
        // below. Both end the same way.
        apiHandler.handleRequest(userProfileRepository.fetchUserProfileV2()).catchExceptionV2 {
            toastUseCase.showToast(R.string.something_went_wrong)
            emitEventsAndBackScreen(DataManager.getInstance().currentUser)
        }.collect { state ->
            if (state is ApiState.Loading) return@collect
            if (state is ApiState.Error) {
                toastUseCase.showToast(R.string.something_went_wrong)
                emitEventsAndBackScreen(DataManager.getInstance().currentUser)
                return@collect
            }
            // Loading and Error both returned above, so this cast narrows to Success to read data.
            state as ApiState.Success

            emitEventsAndBackScreen(state.data)
        }
    } else {
        // Saved before emitting, so the stored profile matches the user handed on.
        userProfileRepository.saveUserProfile(user)
        emitEventsAndBackScreen(user)
    }
}
