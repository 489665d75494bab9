/*
 * Handles the states of one page request for the notification list. Only page 1 switches to the
 * loading screen, so later pages keep the current list on screen. Errors go to handleListError
 * together with the reload flag, start time and page number. On success the response is mapped to
 * UI data and passed to onLoadNotificationDataSuccess.
 */
package com.dranelia.method.ui.notifications

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.notification.GetListNotificationResponse
import com.dranelia.method.ui.notifications.model.toForumUiData
import kotlinx.coroutines.flow.FlowCollector

class NotificationListCollector(
    private val pageToLoad: Int,
    private val viewModel: NotificationViewModel,
    private val isReload: Boolean,
    private val startTime: Long
) : FlowCollector<ApiState<GetListNotificationResponse>> {

    override suspend fun emit(value: ApiState<GetListNotificationResponse>) {
        when (value) {
            is ApiState.Loading -> {
                if (pageToLoad == 1) viewModel.updateToLoadingScreenState()
            }

            is ApiState.Error -> {
                handleListError(
                    isReload = isReload,
                    startTime = startTime,
                    pageToLoad = pageToLoad,
                    viewModel = viewModel,
                    e = value
                )
            }

            is ApiState.Success -> {
                val data = value.data
                // Each row id is taken from the shared viewModel.itemId counter. Ids therefore
                // keep rising across pages and after a cache restore, which sets that counter.
                val uiData = data.toForumUiData {
                    viewModel.itemId.incrementAndGet()
                }

                viewModel.onLoadNotificationDataSuccess(uiData)
            }
        }
    }
}
