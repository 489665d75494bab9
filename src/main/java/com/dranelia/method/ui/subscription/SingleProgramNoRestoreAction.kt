/*
 * When a restore finds nothing, keeps the loading view up until 500 ms after it was shown, then
 * resets the content and shows the message as a toast.
 */
package com.dranelia.method.ui.subscription

import kotlinx.coroutines.delay
import kotlin.math.max

class SingleProgramNoRestoreAction(private val viewModel: PayWallViewModel, private val message: String) {
    suspend operator fun invoke() {
        val remainingLoadingTime =
            max((viewModel.timeShowLoading + 500) - System.currentTimeMillis(), 0L)

        if (remainingLoadingTime > 0) {
            delay(remainingLoadingTime)
        }
        viewModel.resetStateContentUi()
        viewModel.toastUseCase.showToast(message)
    }
}
