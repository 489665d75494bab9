/*
 * Turns each state of a delete request into UI changes on NotificationViewModel. The constructor
 * fixes the mode: a delete-all shows full-screen loading and, on success, clears the cache and
 * every row. A single delete marks its row as loading and, on success, removes that row through a
 * keep-predicate. Either kind of success ends with a bottom toast. Errors for both modes go to
 * handleDeleteError, which passes them on to the view model.
 */
package com.dranelia.method.ui.notifications

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.notifications.model.NotificationAction
import com.dranelia.method.ui.notifications.model.NotificationItemData
import com.dranelia.method.ui.notifications.model.NotificationUiData
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class DeleteNotificationCollector(
    private val isDeleteAll: Boolean,
    private val viewModel: NotificationViewModel,
    private val deletedNotificationId: String?
) : FlowCollector<ApiState<Unit>> {

    override suspend fun emit(value: ApiState<Unit>) {
        when (value) {
            is ApiState.Loading -> {
                if (isDeleteAll) {
                    viewModel.updateToLoadingFullScreenState()
                } else {
                    // With a null deletedNotificationId nothing happens here, so no row shows a
                    // loading state.
                    deletedNotificationId?.let { targetDeleteId ->
                        viewModel._uiState.update { value ->
                            val newUiItems =
                                value.uiItems.map { uiItem: NotificationItemData ->
                                    when (uiItem) {
                                        is NotificationUiData -> {
                                            // Every row whose notificationId equals the target
                                            // gets SHOW_LOADING, so duplicate ids would all show
                                            // it. Other rows are returned as they are.
                                            when {
                                                uiItem.notificationId == targetDeleteId -> {
                                                    uiItem.copy(isDeleting = NotificationAction.SHOW_LOADING)
                                                }

                                                else -> uiItem
                                            }
                                        }

                                        else -> {
                                            uiItem
                                        }
                                    }
                                }.toImmutableList()

                            // Only uiItems is replaced in the copy, so paging fields stay the
                            // same. A fresh immutable list is built on each update rather than
                            // changing rows in place.
                            value.copy(uiItems = newUiItems)
                        }
                    }
                }
            }

            is ApiState.Error -> {
                handleDeleteError(isDeleteAll, viewModel, deletedNotificationId, uiState = value)
            }

            is ApiState.Success -> {
                if (isDeleteAll) {
                    // The cache is cleared before the rows are removed. Otherwise
                    // NotificationCacheFetchTask could later bring the deleted notifications back
                    // from the cache.
                    viewModel.cacheNotificationUseCase.clear()
                    viewModel.deleteAllNotification()
                    viewModel.showBottomToast(
                        viewModel.appContext.getString(R.string.delete_all_notifications_successfully)
                    )
                } else {
                    // deleteNotification gets a predicate over rows, and rows for which it returns
                    // true stay in the list.
                    viewModel.deleteNotification { uiItem: NotificationItemData ->
                        when (uiItem) {
                            is NotificationUiData -> {
                                // The predicate is false only for the deleted notification row;
                                // rows of any other type, such as a load-more row, give true.
                                uiItem.notificationId != deletedNotificationId
                            }

                            else -> true
                        }
                    }
                    viewModel.showBottomToast(
                        viewModel.appContext.getString(R.string.delete_notification_successfully)
                    )
                }
            }
        }
    }
}

/** A failed delete: a failed row swipes back into place, a failed delete-all restores the screen. */
internal fun handleDeleteError(
    isDeleteAll: Boolean,
    viewModel: NotificationViewModel,
    deletedNotificationId: String?,
    uiState: ApiState.Error
) = viewModel.onDeleteNotificationError(isDeleteAll, deletedNotificationId, uiState)
