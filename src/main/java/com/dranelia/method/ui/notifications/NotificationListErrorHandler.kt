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

/** A failed page load: the first page shows the error screen, a later one a toast (reloads last at least a second). */
internal suspend fun handleListError(
    isReload: Boolean,
    startTime: Long,
    pageToLoad: Int,
    viewModel: NotificationViewModel,
    e: ApiState.Error
) = viewModel.onGetListNotificationsError(isReload, startTime, pageToLoad, e)
