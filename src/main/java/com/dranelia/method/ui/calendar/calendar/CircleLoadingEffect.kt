package com.dranelia.method.ui.calendar.calendar

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Hides the circle loading indicator if it is shown, then shows it again after five seconds.
 */
internal class CircleLoadingEffect(private val isShowCircleLoading: MutableState<Boolean>) {
    suspend operator fun invoke() {
        if (isShowCircleLoading.value) {
            isShowCircleLoading.value = false
        }

        // delay can be cancelled, so if the calling coroutine is cancelled while waiting, the
        // indicator stays hidden.
        delay(5000)

        isShowCircleLoading.value = true
    }
}
