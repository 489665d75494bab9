package com.dranelia.method.ui.notifications

import com.dranelia.method.base.androidComponent.ApiState

/**
 * Holds the list-load context so that an error can be handled later with only the ApiState.Error;
 * all the work is in handleListError.
 */
class NotificationListErrorHandler(
    private val isReload: Boolean,
    private val startTime: Long,
    private val pageToLoad: Int,
    private val viewModel: NotificationViewModel,
) {
    suspend operator fun invoke(e: ApiState.Error) {
        handleListError(
            isReload = isReload,
            startTime = startTime,
            pageToLoad = pageToLoad,
            viewModel = viewModel,
            e = e
        )
    }
}
