/*
 * Decides on screen entry whether the notification list comes from the cache or from the network.
 * When the arguments mark a redirect from another screen and the cache holds items, the cached
 * page becomes the UI state. Item ids then continue after the cached ones. When that path is not
 * taken and the UI list is empty, the cache is cleared and page 1 is reloaded. Otherwise the shown
 * list is left as it is.
 */
package com.dranelia.method.ui.notifications

import android.os.Bundle
import com.dranelia.method.ui.notifications.model.NotificationContentData
import com.dranelia.method.ui.notifications.model.NotificationLoadMore
import com.dranelia.method.ui.notifications.model.toUiData
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update

class NotificationCacheFetchTask(
    private val args: Bundle?,
    private val viewModel: NotificationViewModel
) {

    suspend operator fun invoke() {
        // If args is null or the key is absent, this is false, so the cache path is skipped.
        val isRedirectFromOtherScreens =
            args?.getBoolean("KEY_NO_RED_DOT_NOTIFICATION_INPUT_DATA") ?: false

        val cached = viewModel.cacheNotificationUseCase.retrieve().firstOrNull()
        val currentUiData = viewModel._uiState.value

        when {
            isRedirectFromOtherScreens && cached != null && cached.items.isNotEmpty() -> {
                val uiData = cached.toUiData()

                // Continue item ids after the highest cached id
                val maxExistingId = uiData.uiItems.maxBy { it.itemId }.itemId
                // The shared counter is moved past every cached id, so new rows cannot reuse one.
                viewModel.itemId.set(maxExistingId + 1)

                // Append a "Load More" item when more pages remain
                val updatedItems =
                    if (uiData.currentPage < uiData.nextPage &&
                        uiData.currentPage in 1..uiData.totalPages
                    ) {
                        // For example, with a highest cached id of 7 the counter is set to 8, and
                        // incrementAndGet gives this row id 9. The row is added only when, say,
                        // currentPage 2 < nextPage 3 and 2 lies in 1..totalPages. A currentPage of
                        // 0 never gets one.
                        uiData.uiItems + NotificationLoadMore(viewModel.itemId.incrementAndGet())
                    } else uiData.uiItems

                viewModel._uiState.update {
                    NotificationContentData(
                        uiItems = updatedItems.toImmutableList(),
                        currentPage = uiData.currentPage,
                        nextPage = uiData.nextPage,
                        totalPages = uiData.totalPages
                    )
                }

                // The success state is set only after the restored list is in _uiState.
                viewModel.updateToSuccessState()
            }

            // This branch is reached when the screen was not redirected or the cache was missing
            // or empty.
            currentUiData.isEmpty -> {
                viewModel.cacheNotificationUseCase.clear()
                viewModel.getListNotifications(
                    pageToLoad = 1,
                    isReload = true
                )
            }

            else -> {
                // Current UI state is kept
            }
        }
    }
}
