/*
 * Backs a notifications list screen: it fetches paged notifications through the API handler,
 * merges each page into one list in _uiState, and publishes the list, the screen mode and the
 * dialog state as StateFlows for the UI to collect. Fetch, mark-read and delete requests run as
 * coroutines in viewModelScope, and their results arrive as ApiState values that are folded back
 * into the list. Delete and rolling-program results go to separate collector objects, each of
 * which is given this view model. Most list changes go through updateNotificationData or
 * updateNotificationsList, which also write only the NotificationUiData entries to the
 * notification cache. The paging fields nextPage and currentPage decide whether a trailing
 * NotificationLoadMore item is shown, so they are set before the list is rebuilt.
 */
package com.dranelia.method.ui.notifications

import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.catchExceptionV3
import com.dranelia.method.common.dataHelper.extensions.launchOnDefault
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.notification.NotificationCacheUseCase
import com.dranelia.method.domain.usecase.notification.NotificationUseCase
import com.dranelia.method.domain.usecase.program.UpdateCurrentProgramUseCase
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.notifications.model.NotificationAction
import com.dranelia.method.ui.notifications.model.NotificationContentData
import com.dranelia.method.ui.notifications.model.NotificationDialogState
import com.dranelia.method.ui.notifications.model.NotificationItemData
import com.dranelia.method.ui.notifications.model.NotificationLoadMore
import com.dranelia.method.ui.notifications.model.NotificationNavigationEvent
import com.dranelia.method.ui.notifications.model.NotificationUiData
import com.dranelia.method.ui.notifications.model.NotificationsScreenState
import com.dranelia.method.ui.notifications.model.toCacheData
import com.dranelia.method.ui.notifications.model.toForumUiData
import com.dranelia.method.ui.notifications.model.toUiData
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Both Lazy dependencies are created only on their first get(), so the program use case is built
 * only when a rolling program is started.
 */
@HiltViewModel
class NotificationViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val notificationUseCase: NotificationUseCase,
    internal val cacheNotificationUseCase: NotificationCacheUseCase,
    private val lazyUpdateCurrentProgramUseCase: Lazy<UpdateCurrentProgramUseCase>,
    internal val lazyToastUseCase: Lazy<AppToastAndDialogUseCase>
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Holds the merged list and the paging numbers; it is internal rather than private, so other
     * code in the module can update it.
     */
    internal val _uiState = MutableStateFlow(NotificationContentData())
    val uiState: StateFlow<NotificationContentData> = _uiState.asStateFlow()

    /**
     * Starts as Shimmer, and Success here is what makes onLoadNotificationDataSuccess treat a
     * response as another page instead of a first fetch.
     */
    private val _screenState = MutableStateFlow<NotificationsScreenState>(NotificationsScreenState.Shimmer)
    val screenState: StateFlow<NotificationsScreenState> = _screenState.asStateFlow()

    /**
     * StandBy means no dialog; showErrorDialog and dismissDialog switch between it and Error.
     */
    private val _dialogState = MutableStateFlow<NotificationDialogState>(NotificationDialogState.StandBy)
    val dialogState: StateFlow<NotificationDialogState> = _dialogState.asStateFlow()

    /**
     * A SharedFlow with no replay or buffer: an event emitted while nothing collects is lost, and
     * with collectors present emit suspends until each has taken it.
     */
    internal val _navigationEvent = MutableSharedFlow<NotificationNavigationEvent>()
    val navigationEvent: SharedFlow<NotificationNavigationEvent> = _navigationEvent.asSharedFlow()
    
    /**
     * The page numbers start with nextPage above currentPage, so before any page lands
     * updateNotificationsList would already append a Load More item; onLoadNotificationDataSuccess
     * overwrites both from the first response and from each later page with a higher number.
     */
    private var nextPage: Int = 1
    private var currentPage: Int = 0
    /**
     * Hands out ids for mapped items and for every Load More item; each incrementAndGet yields a
     * new value, so a rebuilt list gets a fresh Load More id.
     */
    internal val itemId: AtomicInteger = AtomicInteger()
    /**
     * Set while a rolling-program request runs, so startRollingProgram ignores calls made during
     * that time.
     */
    private val isStartingRollingProgram = AtomicBoolean(false)


    /**
     * Reference to the latest fetch; it is cancelled only when a forced fetch starts, otherwise an
     * older fetch keeps running and can still deliver its page.
     */
    private var lastFetchNotificationsJob: Job? = null

    
    /**
     * Starts true and is turned off only when the screen was opened with the no-red-dot flag;
     * outside code reads it through updateRedDotWhenBack.
     */
    private var _updateRedDotWhenBack: Boolean = true

    val updateRedDotWhenBack get() =_updateRedDotWhenBack

    /**
     * Read cache or fetch data if no cache
     * @param args Bundle containing arguments
     */
    fun readCacheOrFetchData(args: Bundle) {
        // Both branches show the shimmer and load page 1 as a first fetch; they differ only in
        // whether the red dot refresh on return is switched off.
        viewModelScope.launchOnDefault {
            if (isNavigatedFromNotificationNotification(args)) {
                _updateRedDotWhenBack = false
                updateToLoadingScreenState()
                getListNotifications(1, isReload = false)

            } else {
                updateToLoadingScreenState()
                getListNotifications(1, isReload = false)
            }
        }
    }

    /**
     * True when the screen was opened with the red dot already hidden (no unread notification),
     * so the red dot needs no refresh on return.
     */
    private fun isNavigatedFromNotificationNotification(args: Bundle): Boolean =
        args.getBoolean(KEY_NO_RED_DOT_NOTIFICATION_INPUT_DATA, false)

    /**
     * Fetch a page of notifications
     * @param pageToLoad page number
     * @param forced cancel the running fetch first
     * @param isReload isReload or pagination
     */
    fun getListNotifications(pageToLoad: Int, forced: Boolean = false, isReload: Boolean) {
        // Without forced, the running job is not cancelled, only replaced in the field.
        if (forced) lastFetchNotificationsJob?.cancelSafeIfRunning()
        lastFetchNotificationsJob = viewModelScope.launch(Dispatchers.IO) {
            val flow = notificationUseCase.fetchListNotificationData(pageToLoad)
            // The clock starts after the flow is built but before it is collected, so the minimum
            // reload time covers the request itself.
            val startTime = System.currentTimeMillis()
            // catchExceptionV2 routes a thrown failure into the same error handler as an
            // ApiState.Error, and states other than Success and Error are ignored.
            apiHandler.handleRequest(flow)
                .catchExceptionV2 { apiError ->
                    onGetListNotificationsError(isReload, startTime, pageToLoad, apiError)
                }
                .collect { state ->
                    when (state) {
                        is ApiState.Success -> {
                            // A reload lasts at least one second
                            if (isReload && System.currentTimeMillis() - startTime < 1000L) {
                                // Example: a reload that succeeds after 300 ms waits 1000 - 300 =
                                // 700 ms more before the list updates, while a pagination call
                                // never waits.
                                delay(1000L - System.currentTimeMillis() + startTime)
                            }
                            // Each mapped item draws its id from itemId before the page is merged.
                            onLoadNotificationDataSuccess(state.data.toForumUiData(itemId::incrementAndGet))
                        }
                        is ApiState.Error -> onGetListNotificationsError(isReload, startTime, pageToLoad, state)
                        else -> Unit
                    }
                }
        }
    }

    internal suspend fun onGetListNotificationsError(
        isReload: Boolean,
        startTime: Long,
        pageToLoad: Int,
        error: ApiState.Error
    ) {
        // Applies the same one-second floor as a successful reload, so an error after 400 ms on a
        // reload waits another 600 ms.
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        if (isReload) {
            if (duration < 1000) {
                val remaining = 1000 - duration
                delay(remaining)
            }
        }
        // A failing page 1 switches the whole screen to the error state; a later page only shows a
        // toast, falling back to a generic message when the text is null or blank, and keeps the
        // loaded list.
        if(pageToLoad == 1) {
            updateToErrorScreenState(error.message)
        } else {
            showBottomToast(error.message.ifNullOrBlank {
                appContext.getString(R.string.something_went_wrong_try_again)
            })
        }
    }

     /**
      * On Notification load successful
      * @param successData Notification content data
      */
     internal suspend fun onLoadNotificationDataSuccess(successData: NotificationContentData) {

         // A Success screen means a list is already shown, so the response is merged into it; any
         // other screen state treats the response as a first fetch and replaces the list.
         if (screenState.value is NotificationsScreenState.Success) {
             // ------------ LOAD MORE (append next page) ------------
             if (successData.currentPage > currentPage) {
                 currentPage = successData.currentPage
                 nextPage = successData.nextPage
                 // filterIsInstance drops the old Load More item and anything that isn't a
                 // notification, and distinctBy keeps the first entry per id, so an item already
                 // in the list wins over its copy in the new page.
                 var uiItems = _uiState.value.uiItems + successData.uiItems
                 uiItems = (uiItems.filterIsInstance<NotificationUiData>().distinctBy { it.notificationId })
                 // Show Load More while further pages exist
                 if (nextPage in 1..successData.totalPages || currentPage < nextPage) {
                     // Example: currentPage 2, nextPage 3 and totalPages 5 pass the range check
                     // and add Load More; nextPage 0 with currentPage 5 fails both checks, so the
                     // list ends without one.
                     uiItems = uiItems + NotificationLoadMore(itemId.incrementAndGet())
                 }
                 updateNotificationData(
                     uiItems,
                     successData.nextPage,
                     successData.currentPage,
                     successData.totalPages
                 )
             } else { // ------------ SAME OR EARLIER PAGE (merge into existing data) ------------
                 // A page not newer than currentPage is merged without moving the view model's
                 // page fields and without re-adding Load More, which the filter below strips out;
                 // the uiState paging numbers are still taken from the response.
                 var uiItems = (_uiState.value.uiItems + successData.uiItems)
                 uiItems = (uiItems.filterIsInstance<NotificationUiData>().distinctBy { it.notificationId })
                 updateNotificationData(
                     uiItems,
                     successData.nextPage,
                     successData.currentPage,
                     successData.totalPages
                 )
             }
         } else {
             // ------------ FIRST FETCH CASE ------------
             currentPage = successData.currentPage
             // The paging fields are taken from the response before the Load More check reads
             // them.
             nextPage = successData.nextPage

             // The first page is used as is, with no deduplication or filtering.
             var uiItems: List<NotificationItemData> = (successData.uiItems)
             // Show Load More while further pages exist
             if (nextPage in 1..successData.totalPages || currentPage < nextPage) {
                 uiItems = uiItems + NotificationLoadMore(itemId.incrementAndGet())
             }

             updateNotificationData(
                 data = uiItems,
                 nextPage = successData.nextPage,
                 currentPage = successData.currentPage,
                 totalPages = successData.totalPages
             )
         }

         // Emptiness is checked after the update, so a page with no notifications but with a Load
         // More item still shows Success.
         if (uiState.value.uiItems.isEmpty()) updateToEmptyScreenState() else updateToSuccessState()
     }


    /**
     * Mark all notifications as read
     */
    fun markAllReadNotification() {
        // The empty check runs before the request, so no call is made when nothing is listed; the
        // local list is changed only after the server reports success.
        viewModelScope.launch(Dispatchers.IO) {
            if (uiState.value.uiItems.isEmpty()) {
                showBottomToast(appContext.getString(R.string.no_notification_found))
                return@launch
            }
            val flow = notificationUseCase.doMarkAllReadNotification()
            apiHandler.handleRequest(flow).catchExceptionV3()
                .collect { state ->
                    when (state) {
                        is ApiState.Success -> markAllNotificationsAsRead()
                        is ApiState.Error -> showBottomToast(state.message)
                        else -> Unit
                    }
                }
        }
    }

    /**
     * Mark single or all notification as read
     * @param notificationId Notification ID
     */
    fun updateNotificationRead(updateAll: Boolean? = false, notificationId: String? = null) {
        // Only an explicit true for updateAll marks everything, and it takes precedence over
        // notificationId; with neither set nothing changes, and no request is sent in any case.
        viewModelScope.launchOnDefault {
            if (updateAll == true) markAllNotificationsAsRead()
            else if (notificationId != null) markNotificationAsRead(notificationId)
        }
    }

    /**
     * Mark single notification as read
     * @param notificationId Notification ID
     */
    internal suspend fun markNotificationAsRead(notificationId: String) {
        // Only the matching notification is copied with isRead set; other items, including Load
        // More, pass through unchanged before the list and the cache are rewritten.
        val updatedList = uiState.value.uiItems.map { item ->
            if (item is NotificationUiData && item.notificationId == notificationId) item.copy(isRead = true)
            else item
        }
        updateNotificationsList(updatedList)
        updateToSuccessState()
    }

    /**
     * Mark all notifications as read
     */
    internal suspend fun markAllNotificationsAsRead() {
        // Every notification item is copied as read, and the result is stored and cached the same
        // way as a single read change.
        val updatedList = uiState.value.uiItems.map {
            if (it is NotificationUiData) it.copy(isRead = true) else it
        }
        updateNotificationsList(updatedList)
        updateToSuccessState()
    }

    /**
     * Delete notifications
     * @param notificationId Notification ID
     * @param isDeleteAll Delete all notifications
     */
    fun deleteNotifications(notificationId: String? = null, isDeleteAll: Boolean = false) {
        // Checks run in order: an empty list only shows a toast, a given id wins over isDeleteAll,
        // and a call with neither shows the could-not-delete toast.
        when {
            uiState.value.uiItems.isEmpty() -> {
                showBottomToast(appContext.getString(R.string.no_notification_found))
            }
            notificationId != null -> callDeleteNotificationApi(deletedNotificationId = notificationId)
            isDeleteAll -> callDeleteNotificationApi(isDeleteAll = true)
            else -> {
                showBottomToast(appContext.getString(R.string.could_not_delete_this_notification))
            }
        }
    }

    /**
     * Call delete notification API
     * @param deletedNotificationId Notification ID
     * @param isDeleteAll Delete all notifications
     */
    private fun callDeleteNotificationApi(
        deletedNotificationId: String? = null,
        isDeleteAll: Boolean = false
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null id is passed on through orEmpty, and results go to
            // DeleteNotificationCollector, which receives the mode, this view model and the id.
            val flow = notificationUseCase.deleteNotification(deletedNotificationId.orEmpty(), isDeleteAll)
            apiHandler.handleRequest(flow).catchExceptionV3()
                .collect(DeleteNotificationCollector(isDeleteAll, this@NotificationViewModel, deletedNotificationId))
        }
    }

    /**
     * On delete notification error
     * @param isDeleteAll Delete all notifications
     * @param deletedNotificationId Notification ID
     * @param error API Error
     */
    internal fun onDeleteNotificationError(
        isDeleteAll: Boolean,
        deletedNotificationId: String?,
        error: ApiState.Error
    ) {
        // After a failed delete-all, the screen goes to the empty state only when the error text
        // contains the localized no-notifications string, and otherwise goes back to Success.
        when (isDeleteAll) {
            true -> {
                if (error.message.contains(ContextCompat.getString(appContext, R.string.no_notification_found)))
                    updateToEmptyScreenState() else updateToSuccessState()
            }
            false -> {
                // Swipe the item back into place
                deletedNotificationId?.let { id ->
                    _uiState.update { content ->
                        content.copy(
                            uiItems = content.uiItems.map { item ->
                                if (item is NotificationUiData && item.notificationId == id) {
                                    // The item stays in the list and only its isDeleting value
                                    // changes; unlike updateNotificationsList, this write skips
                                    // the cache.
                                    item.copy(isDeleting = NotificationAction.SWIPE_TO_RIGHT)
                                } else {
                                    item
                                }
                            }.toImmutableList()
                        )
                    }
                }
            }
        }
        // The toast falls back to the generic message when the error text is blank.
        showBottomToast(error.message.ifBlank {
            appContext.getString(R.string.something_went_wrong_try_again)
        })
    }

    /**
     * Delete notification
     * @param block Predicate to check if the item should be kept
     */
    internal suspend fun deleteNotification(block: (NotificationItemData) -> Boolean) {
        // block decides which items are kept, not removed; the empty check uses this filtered
        // list, so the screen can turn empty even if updateNotificationsList then appends a Load
        // More item.
        val updatedList = uiState.value.uiItems.filter { item ->
            block(item)
        }
        updateNotificationsList(updatedList)
        if (updatedList.isEmpty()) updateToEmptyScreenState() else updateToSuccessState()
    }

    /**
     * Delete all notifications
     */
    internal suspend fun deleteAllNotification() {
        // Clearing goes through updateNotificationsList, so the cache is emptied too, and a Load
        // More item is still appended when nextPage exceeds currentPage.
        updateNotificationsList(emptyList())
        updateToEmptyScreenState()
    }

    internal fun updateToLoadingFullScreenState() {
        // Sets the full-screen loading state, which is distinct from the Shimmer set by
        // updateToLoadingScreenState.
        _screenState.update { NotificationsScreenState.LoadingFullScreen }
    }

    /**
     * Update to loading screen state
     */
    internal fun updateToLoadingScreenState() {
        _screenState.update { NotificationsScreenState.Shimmer }
    }

    /**
     * Update to empty screen state
     */
    private fun updateToEmptyScreenState() {
        // Initial is the state used for an empty list.
        _screenState.update { NotificationsScreenState.Initial }
    }

    /**
     * Update to error screen state
     */
    private fun updateToErrorScreenState(errorMessage: String?) {
        // A null message becomes an empty string in the error state.
        _screenState.update { NotificationsScreenState.Error(error = errorMessage.orEmpty()) }
    }

    /**
     * Update to success screen state
     */
    internal fun updateToSuccessState() {
        _screenState.update { NotificationsScreenState.Success }
    }

    /**
     * Update notifications list.
     * Appends Load More button properly.
     */
    private suspend fun updateNotificationsList(data: List<NotificationItemData>) {

        // Add Load More item ONLY if next page should load
        if (nextPage > currentPage) {
            // Any Load More items already in data are removed and one new item with a fresh id is
            // appended, so this branch leaves exactly one at the end; the check uses the view
            // model's paging fields, unlike the range test in onLoadNotificationDataSuccess.
            _uiState.update { it.copy(uiItems = (data.filterNot { item -> item is NotificationLoadMore } + NotificationLoadMore(itemId.incrementAndGet())).toImmutableList()) }
        } else {
            _uiState.update { it.copy(uiItems = data.toImmutableList()) }
        }

        // Convert to cache-safe data (remove paging items)
        val cacheData = _uiState.value.copy(
            uiItems = data.filterIsInstance<NotificationUiData>()
                .toImmutableList()
        )

        // The cache gets only the notification items, with paging numbers from the state just
        // updated, and it is written without being cleared first.
        cacheNotificationUseCase.cache(cacheData.toCacheData())
    }

    /**
     * Update notification data
     * @param data List of notification data
     * @param nextPage Next page
     * @param currentPage Current page
     * @param totalPages Total pages
     */
    private suspend fun updateNotificationData(
        data: List<NotificationItemData>, nextPage: Int, currentPage: Int, totalPages: Int
    ) {
        // Replaces the list and all paging numbers in a single update.
        _uiState.update {
            it.copy(
                uiItems = (data).toImmutableList(),
                currentPage = currentPage,
                nextPage = nextPage,
                totalPages = totalPages
            )
        }
        // The cache is cleared and then given this list's notification items, without Load More
        // entries.
        cacheNotificationUseCase.clear()
        cacheNotificationUseCase.cache(_uiState.value.copy(uiItems = data.filterIsInstance<NotificationUiData>().toImmutableList()).toCacheData())
    }

    fun startRollingProgram(programId: Int?, phaseId: Int?) {
        // Returns at once while a request is still running; the flag is raised before the
        // coroutine is launched.
        if (isStartingRollingProgram.get()) return
        isStartingRollingProgram.set(true)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The ids are passed as strings, with null left as null, and the states are
                // handled by RollingProgramStateCollector, which receives this view model.
                lazyUpdateCurrentProgramUseCase.get().invoke(programId?.toString(), phaseId?.toString())
                    .catchExceptionV3()
                    .collect(RollingProgramStateCollector<Unit>(this@NotificationViewModel))
            } finally {
                // The flag is reset in finally, so the guard lifts after completion, an exception
                // or cancellation alike.
                isStartingRollingProgram.set(false)
            }
        }
    }

    internal fun showErrorDialog(
        message: String = "",
        messageResId: Int = 0,
        positiveButtonResId: Int = 0,
        negativeButtonResId: Int = 0
    ) {
        // Replaces any current dialog state with an Error that carries the text and resource ids;
        // default values are passed through unchanged.
        _dialogState.update {
            NotificationDialogState.Error(
                message = message,
                messageResId = messageResId,
                positiveButtonResId = positiveButtonResId,
                negativeButtonResId = negativeButtonResId
            )
        }
    }

    fun dismissDialog() {
        // Returns the dialog state to StandBy, which means no dialog is shown.
        _dialogState.update { NotificationDialogState.StandBy }
    }
}
