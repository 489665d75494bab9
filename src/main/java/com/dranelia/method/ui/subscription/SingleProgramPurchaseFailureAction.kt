/*
 * Shows a purchase-failure error screen whose only option returns to the content, once loading has
 * been visible for at least 500 ms.
 */
package com.dranelia.method.ui.subscription

import com.dranelia.method.ui.subscription.model.PayWallMoreOptionOnFailed
import com.dranelia.method.ui.subscription.model.PayWallUiContentState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlin.math.max

class SingleProgramPurchaseFailureAction(
    private val viewModel: PayWallViewModel,
    private val title: String,
    private val message: String
) {
    suspend operator fun invoke() {
        val remainingLoadingTime =
            max((viewModel.timeShowLoading + 500) - System.currentTimeMillis(), 0L)

        if (remainingLoadingTime > 0) {
            delay(remainingLoadingTime)
        }
        viewModel._screenContentUiState.update {
            PayWallUiContentState.Error(
                title = title, message = message,
                listOf(PayWallMoreOptionOnFailed.BackToDisplayContent)
            )
        }
    }
}
