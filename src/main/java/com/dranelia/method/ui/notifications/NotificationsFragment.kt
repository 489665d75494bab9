/*
 * Shows the notifications screen as Compose content inside a fragment, backed by
 * NotificationViewModel. Loading starts once in onCreate from the fragment arguments. The Compose
 * tree then reads the view model's screenState, uiState and dialogState flows, and sends clicks
 * back to the view model or to MainActivity navigation. Navigation events from the view model are
 * handled only after the view exists. Leaving the screen, by system back or the top-bar button,
 * posts viewModel.updateRedDotWhenBack as a fragment result on the activity's fragment manager
 * before the back stack is popped. The companion open() is the entry point that other screens use
 * to reach it.
 */
package com.dranelia.method.ui.notifications

import androidx.fragment.app.Fragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valterel.nutrition_planner.utils.Extension.findNavControllerSafe
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.common.compose.dialog.InformationDialog
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.notifications.components.EmptyNotificationsScreen
import com.dranelia.method.ui.notifications.components.NotificationsScreenBody
import com.dranelia.method.ui.notifications.components.NotificationsShimmer
import com.dranelia.method.ui.notifications.components.NotificationsTopBar
import com.dranelia.method.ui.notifications.model.NotificationCategory
import com.dranelia.method.ui.notifications.model.NotificationDialogState
import com.dranelia.method.ui.notifications.model.NotificationNavigationEvent
import com.dranelia.method.ui.notifications.model.NotificationUiData
import com.dranelia.method.ui.notifications.model.NotificationsScreenState
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.StateFlow
import unnamed.contactSupport

/**
 * Argument key written by open(), holding the inverse of hasNotification. open() writes it as a
 * string literal with the same text, so both must change together.
 */
const val KEY_NO_RED_DOT_NOTIFICATION_INPUT_DATA = "KEY_NO_RED_DOT_NOTIFICATION_INPUT_DATA"
/**
 * Result key that onBack() sets on the activity's supportFragmentManager. A listener must register
 * with exactly this string to receive the red-dot update.
 */
const val KEY_FRAGMENT_RESULT_UPDATE_RED_DOT_NOTIFICATION = "KEY_FRAGMENT_RESULT_UPDATE_RED_DOT_NOTIFICATION"
/**
 * Key inside that result bundle that carries viewModel.updateRedDotWhenBack.
 */
const val KEY_RED_DOT_NOTIFICATION_BACK_DATA = "KEY_RED_DOT_NOTIFICATION_BACK_DATA"

@AndroidEntryPoint(Fragment::class)
class NotificationsFragment : Hilt_NotificationsFragment() {

    /**
     * Scoped to this fragment through viewModels(), so it survives configuration changes along
     * with any data already loaded.
     */
    private val viewModel: NotificationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate rather than onCreateView, so recreating the view (for example when
        // coming back from TopicFragment) does not reload the list. Missing arguments become an
        // empty Bundle, so the view model always receives a non-null bundle.
        viewModel.readCacheOrFetchData(arguments ?: Bundle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectNavigationEvents()
    }

    private fun collectNavigationEvents() {
        // The when is exhaustive over NotificationNavigationEvent. NavigateToDashboard is emitted
        // by RollingProgramStateCollector after a successful rolling-program update.
        collectFlowWithinLifeCycleSafe(viewModel.navigationEvent) { event ->
            when (event) {
                // If the host activity is not a MainActivity, the safe cast yields null and the
                // navigation is skipped without any error.
                NotificationNavigationEvent.NavigateToDashboard -> {
                    (activity as? MainActivity)?.safeNavigateToId(
                        R.id.DashboardFragment,
                        afterActionId = R.id.DashboardFragment,
                        inclusive = false
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Returns null when the fragment has no context. Otherwise it returns a ComposeView
        // holding the whole screen.
        return context?.let {
            ComposeView(it).apply {
                // Ties disposal of the composition to the view tree's lifecycle, so each recreated
                // view starts a fresh composition.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    val isDarkMode = isDarkMode()
                    // The dialog state is collected at the root so that the dialog is drawn above
                    // both the list and the top bar.
                    val modalSheetState = viewModel.dialogState.collectAsStateWithLifecycle()
                    // Routes system back through onBack() as well, so the red-dot result is posted
                    // on every way out and not only through the top-bar button.
                    BackHandler() {
                        onBack()
                    }
                    AppTheme {
                        // Both children align to TopStart. The content's 50dp top padding leaves
                        // room for the 50dp top bar, which is declared second so it draws above
                        // the content.
                        Box(
                            modifier = Modifier
                                .windowInsetsPadding(WindowInsets.statusBars)
                                .background(if (isDarkMode) Color(0xFF374550) else Color.White)
                                .fillMaxSize()
                        ) {
                            // The flow itself is passed through a lambda, and collection happens
                            // inside NotificationsContent, so state changes recompose only that
                            // part of the tree.
                            NotificationsContent(
                                modifier = Modifier
                                    .align(Alignment.TopStart)
                                    .fillMaxSize()
                                    .padding(top = 50.dp),
                                screenStateProvider = {
                                    viewModel.screenState
                                },
                                isDarkMode = isDarkMode,
                                onItemPressed = { item ->
                                    onNotificationItemClick(item)
                                },
                                onDeleteClick = { notificationId ->
                                    onDeleteNotificationClick(
                                        DeleteNotificationType.DELETE_ONE_NOTIFICATION,
                                        notificationId
                                    )
                                },
                                onLoadDataAtPage = { page, isNeedCache, loseNotifications ->
                                    viewModel.getListNotifications(
                                        page,
                                        isNeedCache,
                                        loseNotifications
                                    )
                                }
                            )
                            // The callbacks are positional, in this order: back, mark all as read,
                            // delete all.
                            NotificationsTopBar(
                                Modifier
                                    .align(Alignment.TopStart)
                                    .fillMaxWidth()
                                    .height(50.dp),
                                isDarkMode,
                                { onBack() },
                                { viewModel.markAllReadNotification() },
                                { onDeleteNotificationClick(DeleteNotificationType.DELETE_ALL) }
                            )
                        }
                        val modalState = modalSheetState.value
                        // Every dismissal path calls viewModel.dismissDialog.
                        NotificationsDialog(modalState, viewModel::dismissDialog)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Does nothing when context is null. For example, hasNotification = true stores false
         * under the input key. Any exception thrown while resolving the activity or navigating is
         * logged and shown as a short toast, and the app does not crash. A non-MainActivity
         * context results in no navigation and no toast.
         */
        fun open(context: Context?, hasNotification: Boolean) {
            context?.let { ctx ->
                try {
                    val dataInput = bundleOf(
                        "KEY_NO_RED_DOT_NOTIFICATION_INPUT_DATA" to !hasNotification
                    )
                    val mainActivity = ctx.getActivityOrNull() as? MainActivity
                    mainActivity?.safeNavigateToId(R.id.notificationsFragment, bundle = dataInput)
                } catch (ex: Exception) {
                    ex.printDebugStackTrace()
                    Toast.makeText(ctx, R.string.could_not_open_notifications, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }

    }

    @Composable
    private fun NotificationsContent(
        modifier: Modifier = Modifier,
        screenStateProvider: () -> StateFlow<NotificationsScreenState>,
        isDarkMode: Boolean,
        onItemPressed: (NotificationUiData) -> Unit,
        onDeleteClick: (String) -> Unit,
        onLoadDataAtPage: (Int, Boolean, Boolean) -> Unit,
    ) {
        // Collection is lifecycle-aware, so updates stop while the lifecycle is below STARTED.
        val state = screenStateProvider().collectAsStateWithLifecycle()
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Exactly one body is shown per state: Shimmer shows the skeleton, LoadingFullScreen a
            // centered spinner, Error a reload view, Success the list, and Initial the empty-state
            // view.
            when (val screenState = state.value) {
                NotificationsScreenState.Shimmer -> NotificationsShimmer(isDarkMode)
                NotificationsScreenState.LoadingFullScreen -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(if (isDarkMode) Color(0xFF374550) else Color.White),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .size(32.dp)
                                .align(Alignment.Center),
                            color = colorResource(R.color.new_green_primary_view),
                            strokeWidth = 2.dp,
                            strokeCap = StrokeCap.Round,
                        )
                    }
                }

                is NotificationsScreenState.Error -> {
                    LoadFailureAndReload(
                        Modifier.fillMaxSize(),
                        errorMessage = screenState.error,
                        onReload = { viewModel.getListNotifications(1, isReload = true) },
                    )
                }

                is NotificationsScreenState.Success -> NotificationsScreenBody(
                    notificationsListProvider = { viewModel.uiState },
                    isDarkMode = isDarkMode,
                    onItemPressed = onItemPressed,
                    onDeleteNotificationClick = onDeleteClick,
                    onLoadMoreNotifications = { page, isAppend ->
                        onLoadDataAtPage(page, isAppend, false)
                    }
                )

                NotificationsScreenState.Initial -> EmptyNotificationsScreen(
                    Modifier
                        .padding(bottom = 50.dp)
                        .fillMaxSize(),
                    isDarkMode = isDarkMode
                )
            }
        }
    }

    @Composable
    private fun NotificationsDialog(
        modalState: NotificationDialogState,
        onDismiss: () -> Unit
    ) {
        // StandBy draws nothing. In the Error state, the positive button opens contactSupport(),
        // while the negative button and an outside dismissal both clear the dialog through
        // onDismiss.
        when (modalState) {
            is NotificationDialogState.StandBy -> {
                // do nothing
            }

            is NotificationDialogState.Error -> {
                // Both the text message and messageResId are forwarded. Which one is displayed is
                // decided by InformationDialog.
                val errorMessage =
                    modalState.message
                val messageResId = modalState.messageResId
                val positiveButtonResId = modalState.positiveButtonResId
                val negativeButtonResId = modalState.negativeButtonResId
                InformationDialog(
                    R.string.error,
                    message = errorMessage,
                    messageResId = messageResId,
                    positiveBtnTextResId = positiveButtonResId,
                    negativeBtnTextResId = negativeButtonResId,
                    onPositiveBtnPressed = { contactSupport() },
                    onNegativeBtnPressed = { onDismiss() },
                    onDismiss = { onDismiss() }
                )
            }
        }

    }

    private fun onNotificationItemClick(item: NotificationUiData) {
        // Items without a notificationId are ignored completely, with no read update and no
        // navigation. Otherwise the item is marked read first, and then the category decides the
        // action.
        item.notificationId?.let { notificationsId ->
            viewModel.updateNotificationRead(notificationId = notificationsId)
            if (item.category == NotificationCategory.ROLLING_PROGRAM) {
                // Rolling-program items stay on this screen. The result comes back through
                // RollingProgramStateCollector, which may emit NavigateToDashboard.
                viewModel.startRollingProgram(item.programId, item.phaseId)
            } else {
                val mainActivity = (activity as? MainActivity)
                mainActivity?.let { activity ->
                    val commentId = item.commentId
                    val replyId = item.replyId
                    // Null comment and reply ids become empty strings, so TopicFragment always
                    // receives String values under these keys.
                    val data = bundleOf(
                        "topicID" to item.topicId,
                        "BUNDLE_PIN_COMMENT" to (commentId ?: ""),
                        "BUNDLE_PIN_REPLY" to (replyId ?: ""),
                        "notificationId" to notificationsId
                    )
                    activity.safeNavigateToId(
                        R.id.TopicFragment,
                        bundle = data
                    )
                }
            }
        }
    }

    private fun onDeleteNotificationClick(
        type: DeleteNotificationType,
        idNotification: String? = null
    ) {
        // DELETE_ALL ignores idNotification. DELETE_ONE_NOTIFICATION forwards it as given,
        // including its default of null.
        when (type) {
            DeleteNotificationType.DELETE_ALL -> viewModel.deleteNotifications(
                isDeleteAll = true
            )

            DeleteNotificationType.DELETE_ONE_NOTIFICATION -> viewModel.deleteNotifications(
                idNotification
            )
        }
    }

    private fun onBack() {
        // The result is set before popBackStack so that it is already pending when the previous
        // destination becomes active again. If no activity is available, no result is sent, but
        // the pop still runs.
        getSafeActivityV2()?.supportFragmentManager?.setFragmentResult(
            "KEY_FRAGMENT_RESULT_UPDATE_RED_DOT_NOTIFICATION",
            bundleOf("KEY_RED_DOT_NOTIFICATION_BACK_DATA" to viewModel.updateRedDotWhenBack)
        )
        findNavControllerSafe()?.popBackStack()
    }

}
