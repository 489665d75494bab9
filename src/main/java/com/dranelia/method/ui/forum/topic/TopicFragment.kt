/*
 * Shows one forum topic as a Compose screen hosted in a Fragment, with a title bar, the topic
 * body, reactions, a paged list of comments and replies, and a reply field pinned to the bottom.
 * All state comes from TopicViewModelV2 as StateFlows; the composables read them and send every
 * user action back to the ViewModel as a method call. The reply field's measured height is kept in
 * shared state and offsets the challenge popup, the mention list and the toast, so they sit just
 * above it. Video playback uses two player pools from the ViewModel, which the screen pauses,
 * resumes and releases with the lifecycle. One-shot navigation states are collected once the view
 * exists, and each is reset once it has been handled.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.material.ExperimentalMaterialApi::class)

package com.dranelia.method.ui.forum.topic

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.AppToast
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.androidHelper.extensions.openWebBrowser
import com.dranelia.method.base.androidComponent.ToastUiData
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.list.rememberMaxLoadMorePage
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.common.compose.modifier.singleClick.SingleClickEventListener
import com.dranelia.method.common.compose.modifier.singleClick.get
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.forum.components.KeepScreenOn
import com.dranelia.method.ui.forum.components.SendReplyComposable
import com.dranelia.method.ui.forum.components.SingleOptionBottomSheet
import com.dranelia.method.ui.forum.components.SuggestMentionListView
import com.dranelia.method.ui.forum.components.TopicDetailsShimmer
import com.dranelia.method.ui.forum.components.TopicOptionsBottomSheet
import com.dranelia.method.ui.forum.components.TopicReactionsBottomSheet
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.profile.TopicProfileFragment
import com.dranelia.method.ui.forum.topic.components.TopicChallengeSignUpComposable
import com.dranelia.method.ui.forum.topic.components.TopicDetailsContent
import com.dranelia.method.ui.forum.topic.components.TopicReactionsAndComment
import com.dranelia.method.ui.forum.topic.components.listOfCommentsAndReplies
import com.dranelia.method.ui.forum.topic.model.TopicBottomSheetState
import com.dranelia.method.ui.forum.topic.model.TopicDetailsAttachmentData
import com.dranelia.method.ui.forum.topic.model.TopicDetailsUiData
import com.dranelia.method.ui.forum.topic.model.TopicForegroundBottomSheetState
import com.dranelia.method.ui.forum.topic.model.TopicNavigationState
import com.dranelia.method.utils.player.PlayerActivity
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import unnamed.contactSupport
import kotlin.math.roundToInt
import androidx.compose.material3.rememberModalBottomSheetState
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.common.compose.dialog.FullScreenPreview
import com.dranelia.method.ui.forum.components.ConfirmDeleteTopicDialog
import com.dranelia.method.ui.forum.components.LoadingWithMessageDialog
import com.dranelia.method.ui.forum.topic.model.TopicDialogState
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component.AppMediaPickerBottomSheetDialog
import kotlinx.coroutines.flow.StateFlow

/**
 * Hilt supplies the dependencies, and viewModels scopes TopicViewModelV2 to this fragment, so the
 * same instance survives configuration changes and is shared by every composable below.
 */
@AndroidEntryPoint(Fragment::class)
class TopicFragment : Hilt_TopicFragment() {

    internal val viewModel by viewModels<TopicViewModelV2>()
    /**
     * Shared for the fragment's lifetime, and used only to wrap the attachment-preview action from
     * reply items. The 300L value is passed to get as given.
     */
    private val singleClickEventListener = SingleClickEventListener.get(300L)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The player pools are set up in onCreate, which runs before onCreateView.
        // ScrollableScreenBody remembers and acquires from both pools during its first
        // composition, so they must already exist by then.
        viewModel.initExoPlayerPool()
        viewModel.readArguments(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If the fragment has no context, it returns no view, and neither the composition nor
        // onViewCreated runs.
        val context = context ?: return null
        return ComposeView(context).apply {
            // Ties the composition to the fragment's view lifecycle instead of window attachment.
            // Disposal therefore happens when the view is destroyed, and that is when the player
            // release in ScrollableScreenBody runs.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // A one-way focus request. The comment button sets it to true, SendReplyComposable
                // reads it through a lambda, and then calls onResetFocusTextField to set it back
                // to false so the next tap can request focus again.
                val isFocusSendReplyTextField = remember { mutableStateOf(false) }
                val focusManager = LocalFocusManager.current
                val density = LocalDensity.current
                val resources = LocalResources.current
                val colorScheme = DraneliaTheme.colorScheme
                // Unlike the flows below, uiState is collected with plain collectAsState, so
                // collection follows the composition rather than the lifecycle's STARTED state.
                val uiData by viewModel.uiState.collectAsState()
                val repliesPageContentState by viewModel.repliesComposedUiState.repliesPageState.collectAsStateWithLifecycle()

                val suggestMentionListState by viewModel.mentionListState.collectAsStateWithLifecycle()
                val isSystemDarkTheme = isSystemInDarkTheme()
                // A null value means no challenge popup is composed.
                val challengeEventState = viewModel.challengeState.collectAsStateWithLifecycle().value

                // Holds the reply field's measured height in dp. It starts at 0.dp, so on the
                // first frame the overlays that depend on it sit at the bottom edge until the
                // field has been measured.
                val actionAreaHeight = remember { mutableStateOf(0.dp) }

                val coroutineScope = rememberCoroutineScope()

                BackHandler(enabled = false) {
                    viewModel.onBackScreen()
                }

                // isRefreshing is a lambda that is true only in REFRESHING, and the pull indicator
                // is offered only in SUCCESS. This means a refresh cannot be started while loading
                // or while showing an error.
                AppPullRefresh(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorScheme.background),
                    isRefreshing = {
                        uiData.screenState == ScreenStateV2.REFRESHING
                    },
                    iShowPullIndicator = uiData.screenState == ScreenStateV2.SUCCESS,
                    onRefresh = {
                        viewModel.reloadTopicData()
                    }
                ) {
                    // Taps anywhere on the column that are not consumed by a child clear focus,
                    // which drops focus from the reply field. showRipple = false keeps this tap
                    // invisible.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .singleClick(
                                showRipple = false,
                                onClick = {
                                    focusManager.clearFocus()
                                },
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The header is outside the when block, so the back and subscribe icons
                        // stay available in the loading, error and success states.
                        TopicTitleHeader(
                            uiData.title,
                            uiData.isSubscribed,
                            onCloseClicked = { viewModel.onBackScreen() },
                            onSubBtnClicked = { viewModel.fetchToToggleSubscribeState() }
                        )

                        when (uiData.screenState) {
                            // REFRESHING also shows the shimmer. A pull-to-refresh therefore
                            // removes ScrollableScreenBody from composition, which runs its
                            // dispose and release logic.
                            ScreenStateV2.LOADING, ScreenStateV2.REFRESHING -> {

                                Spacer(
                                    Modifier
                                        .height(24.dp)
                                )

                                TopicDetailsShimmer()
                            }

                            ScreenStateV2.ERROR -> {
                                LoadFailureAndReload(
                                    modifier = Modifier
                                        .singleClick(
                                            showRipple = false,
                                            onClick = {
                                                focusManager.clearFocus()
                                            }
                                        )
                                        .padding(horizontal = 16.dp)
                                        .fillMaxWidth()
                                        .weight(1f),
                                    errorMessage = uiData.errorMessage.ifNullOrBlank {
                                        // This lambda is the fallback for a missing errorMessage.
                                        // A resource id of 0 counts as no id, so with a blank
                                        // message and id 0 the generic retry text is shown.
                                        val messageId = uiData.errorMessageResId
                                        if (messageId != 0) {
                                            resources.getString(messageId)
                                        } else {
                                            resources.getString(R.string.something_went_wrong_try_again)
                                        }
                                    },
                                    iconSize = 20.dp,
                                    onReload = if (uiData.isShowRetry) {
                                        {
                                            viewModel.reloadTopicData()
                                        }
                                    } else null
                                )
                            }

                            ScreenStateV2.SUCCESS -> {
                                // weight(1f) gives the list all the height between the header and
                                // the bottom of the column. The trailing lambda is the comment
                                // button's action: it raises the focus flag.
                                ScrollableScreenBody(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .weight(1f),
                                    topicDetailsUiData = uiData) {
                                    isFocusSendReplyTextField.value = true
                                }
                            }
                        }
                    }

                    // The popup's bottom padding is the measured reply-field height plus 6dp. For
                    // example, a 72dp field places it at 78dp from the bottom.
                    if (challengeEventState != null) {
                        // display challenge UI.
                        TopicChallengeSignUpComposable(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(bottom = actionAreaHeight.value + 6.dp)
                                .fillMaxWidth()
                                .height(40.dp),
                            state = challengeEventState,
                            isDarkMode = isSystemDarkTheme,
                            onSignupChallengeClicked = {
                                viewModel.processSignupChallenge()
                            },
                            onCloseClicked = {
                                viewModel.onChallengePopupClosed()
                            })
                    }

                    // new comment field
                    SendNewReplyField(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .onGloballyPositioned {
                                // Runs after each layout of the reply field. It converts the pixel
                                // height to dp with the current density. Writing this state
                                // recomposes the overlays that use it as padding.
                                actionAreaHeight.value = with(density) {
                                    it.size.height.toDp()
                                }
                            }
                            .fillMaxWidth()
                            .drawBehind {
                                // Draws a 1dp line along the top edge (y = 0) across the full
                                // width, as the divider between the list and the reply field. The
                                // color comes from isDarkMode(), not from isSystemDarkTheme.
                                val strokeWidth = 1.dp.toPx()
                                val y = 0f

                                drawLine(
                                    color = if (isDarkMode()) {
                                        darkDraneliaColors.divider
                                    } else {
                                        lightDraneliaColors.divider
                                    },
                                    start = Offset(0f, y),
                                    end = Offset(size.width, y),
                                    strokeWidth = strokeWidth
                                )
                            },
                        isDarkMode = isSystemDarkTheme,
                        isFocusSendReplyTextField = { isFocusSendReplyTextField.value },
                        onResetFocusTextField = {
                            isFocusSendReplyTextField.value = false
                        }
                    )

                    // mention suggestions above the comment field
                    SuggestMentionListView(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(bottom = (actionAreaHeight.value - 12.dp).coerceAtLeast(16.dp))
                            .fillMaxWidth(),
                        suggestedMentionUsers = suggestMentionListState,
                        isDarkMode = isSystemDarkTheme,
                        onMentionItemSelected = {
                            it?.let { mention -> viewModel.onMentionSelected(mention) }
                        },
                        onDismiss = {
                            viewModel.closeSuggestionsPopup()
                        }
                    )

                    // =========================
                    // BOTTOM SHEET COMPONENTS
                    // =========================

                    // Level 1
                    TopicBottomSheetComposable()

                    // Level 2
                    TopicBottomSheetLevel2Composable()

                    // No onAppear is passed here. Dismissing any dialog both clears the dialog
                    // state and resumes the players.
                    TopicRepliesDialogComposable(
                        dialogStateProvider = { viewModel.dialogState },
                        viewModel = viewModel,
                        isDarkMode = isDarkMode(),
                        onDismiss = {
                            viewModel.closeTopicScreenDialog()
                            viewModel.resumeExoPlayers()
                        }
                    )


                    // The toast follows the same bottom offset as the challenge popup. Closing it
                    // writes an empty ToastUiData through the flow's current value, not through
                    // the collected snapshot.
                    AppToast(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(start = 16.dp, end = 16.dp, bottom = actionAreaHeight.value + 6.dp),
                        toastStateProvider = {
                            repliesPageContentState.autoDismissMessageState
                        },
                        onCloseToast = {
                            viewModel.repliesComposedUiState.repliesPageState.value.updateToastState(
                                ToastUiData()
                            )
                        }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Navigation collection starts only once the view exists, because its handlers pop the
        // back stack or open a browser.
        collectStates()
    }

    @Composable
    private fun TopicBottomSheetComposable() {
        // Only Reaction and EditDeleteTopic show a sheet. Any other state shows nothing at level
        // 1.
        val topicBottomSheetState by viewModel.bottomSheetState.collectAsStateWithLifecycle()

        when (topicBottomSheetState) {
            is TopicBottomSheetState.Reaction -> {
                ReactionsBottomSheet()
            }

            is TopicBottomSheetState.EditDeleteTopic -> {
                TopicOptionsBottomSheet(
                    onEditClick = {
                        val topic = viewModel.currentTopic ?: return@TopicOptionsBottomSheet

                        // nếu là topic -> mở màn chỉnh sửa topic
                        // push sang màn create topic
                        val topicJson = Gson().toJson(topic)

                        val args = Bundle().apply {
                            // A missing forumId is sent as −1. The bundle keys must match the ones
                            // the create-topic screen reads.
                            putInt(
                                "BUNDLE_SELECTED_FORUM_ID",
                                topic.forumId ?: -1
                            )
                            putString(
                                "topic",
                                topicJson
                            )
                        }
                        (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                            R.id.CreateTopicFragment,
                            args
                        )
                    },
                    onDeleteClick = {
                        viewModel.openDialogConfirmDeleteTopic()
                    },
                    onDismiss = {
                        viewModel.closeBottomSheet()
                    }
                )
            }

            else -> {
                // để trống
            }
        }
    }

    @Composable
    private fun TopicBottomSheetLevel2Composable() {
        // A second sheet layer for actions on one reply. It is closed separately through
        // closeBottomSheetLv2, so it does not affect the level 1 sheet.
        val topicBottomSheetState by viewModel.bottomSheetLevel2.collectAsStateWithLifecycle()
        when (topicBottomSheetState) {
            is TopicForegroundBottomSheetState.DeleteReply -> {
                SingleOptionBottomSheet(
                    optionName = stringResource(R.string.delete),
                    onClick = {
                        val comment =
                            topicBottomSheetState as TopicForegroundBottomSheetState.DeleteReply
                        viewModel.deleteReply(comment.replyId, comment.parentCommentId)
                    },
                    onDismiss = {
                        viewModel.closeBottomSheetLv2()
                    }
                )
            }

            is TopicForegroundBottomSheetState.ReportReply -> {
                SingleOptionBottomSheet(
                    optionName = stringResource(R.string.report_content),
                    onClick = {
                        contactSupport()
                    },
                    onDismiss = {
                        viewModel.closeBottomSheetLv2()
                    }
                )
            }

            else -> {}
        }
    }

    @Composable
    private fun ReactionsBottomSheet() {
        // Content is read through a provider lambda, so the sheet observes reactionsContentState
        // itself. The retry argument is ignored, and picking an emoji only closes the sheet.
        TopicReactionsBottomSheet(
            isDarkMode = isDarkMode(),
            topicReactionsContentStateProvider = { viewModel.reactionsComposeUiData.reactionsContentState },
            onRetryClick = { _ ->
                viewModel.retryLoadLastTopicReactions()
            },
            onDismiss = {
                viewModel.closeBottomSheet()
            },
            onEmojiClick = {
                viewModel.closeBottomSheet()
            }
        )
    }

    @Composable
    private fun SendNewReplyField(
        modifier: Modifier = Modifier,
        isDarkMode: Boolean,
        isFocusSendReplyTextField: () -> Boolean,
        onResetFocusTextField: () -> Unit,
    ) {
        // Text and UI state are passed as provider lambdas, so SendReplyComposable reads them
        // directly and can recompose without this function recomposing.
        SendReplyComposable(
            modifier = modifier
                .background(DraneliaTheme.colorScheme.background)
                .padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp,
                    bottom = 8.dp
                ),
            textValueProvider = { viewModel.replyUiState },
            uiStateProvider = { viewModel.sendReplyComposeData.uiState },
            onTextValueUpdated = { newValue ->
                viewModel.onReplyTextFieldUpdated(newValue)
            },
            isDarkMode = isDarkMode,
            onAddAttachmentBtnClicked = {
                viewModel.onAddAttachmentBtnClicked()
            },
            onRemoveAttachmentFile = { item ->
                viewModel.onRemoveAttachmentFile(item)
            },
            onPlayVideoBtnClicked = { filePath ->
                PlayerActivity.playVideoFile(getSafeActivityV2(), filePath)
            },
            onRemoveRepliedContentClicked = {
                viewModel.onRemoveRepliedContentClicked()
            },
            onSendReplyBtnClicked = {
                viewModel.sendNewReplyV2()
            },
            isFocusSendReplyTextField = isFocusSendReplyTextField,
            onResetFocusTextField = onResetFocusTextField,
        )
    }

    @Composable
    private fun ScrollableScreenBody(
        modifier: Modifier = Modifier,
        topicDetailsUiData: TopicDetailsUiData,
        onRequestFocusSendReplyTextField: () -> Unit,
    ) {
        // Collected again here, separately from the outer screen, so changes to the replies page
        // recompose the list.
        val pageState = viewModel.repliesComposedUiState.repliesPageState.collectAsStateWithLifecycle().value
        val coroutineScope = rememberCoroutineScope()

        val scrollToMenuData = remember {
            mutableStateOf(false)
        }

        val lazyListState: LazyListState = rememberLazyListState()
        val toolBarPosition = remember { mutableStateOf(Rect.Zero) }
        val context = LocalContext.current

        val currentUiItemsCount = pageState.uiItems.size
        // Derives the page to load from the item count, the current page and the scroll position.
        // The snapshotFlow below turns each new value into an API call.
        val maxLoadMorePage by rememberMaxLoadMorePage(
            itemsTotal = currentUiItemsCount,
            isReset = scrollToMenuData.value,
            loadMoreAtPage = { pageState.page },
            lazyState = lazyListState
        )

        val screenMetrics = LocalDensity.current
        val windowInfo = LocalWindowInfo.current
        // Remembered with no keys, so it uses the window width from the first composition only.
        // For a 1080 px window, the topic item is 1080 × 609 px (1080 × 0.5641026 = 609.2, cut to
        // 609), and reply items are 150dp converted to whole pixels.
        val imageSize = remember {
            TopicAttachmentConfigData(
                topicItemWidthInDp = with(screenMetrics) { windowInfo.containerSize.width.toDp() },
                topicItemHeightInDp = with(screenMetrics) { (windowInfo.containerSize.width * 0.5641026f).toDp() },
                topicItemWidthInPx = windowInfo.containerSize.width,
                topicItemHeightInPx = (windowInfo.containerSize.width * 0.5641026f).toInt(),
                replyItemSizeInPx = with(screenMetrics) { 150.dp.toPx().roundToInt() },
                isShowVideoController = false
            )
        }

        val replyExoPlayerPool = remember { viewModel.replyExoPlayerPool }
        // Acquired once, and only if the topic has a video attachment at first composition.
        // Without one the player stays null, and later attachment changes do not acquire it.
        val playerInTopicDetails = remember {
            if (topicDetailsUiData.listOfAttachment.any { it is TopicDetailsAttachmentData.Video }) {
                viewModel.topicExoPlayerPool.acquire("KEY_EXO_PLAYER_FOR_TOPIC_DETAILS")
            } else null
        }

        // On each resume, both pools restart the player that was playing, and the ViewModel is
        // told the screen resumed. On pause, both pools pause.
        LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
            replyExoPlayerPool.resumePlayingPlayer()
            viewModel.topicExoPlayerPool.resumePlayingPlayer()
            viewModel.onScreenResumed()
        }

        LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) {
            replyExoPlayerPool.pausePlayingPlayer()
            viewModel.topicExoPlayerPool.pausePlayingPlayer()
        }

        // Runs when this body leaves composition. That happens both when the view is destroyed and
        // when the screen state leaves SUCCESS, as during a refresh. The players are released and
        // then acquired again on the next SUCCESS.
        DisposableEffect(Unit) {
            onDispose {
                viewModel.releaseExoPlayers()
            }
        }

        // Keyed on the index value, so posting the same index twice in a row does not scroll
        // again. A negative index (the default -1) means no scroll.
        LaunchedEffect(pageState.scrollToIndex) {
            ScrollToTargetItem(pageState, lazyListState).scroll()
        }

        // load the next page of replies once the list scrolls far enough
        LaunchedEffect(Unit) {
            // snapshotFlow emits the current value first, then only values that differ from the
            // last one. The ViewModel is therefore asked once per new page, for as long as this
            // body stays composed.
            snapshotFlow { maxLoadMorePage }
                .collect { page ->
                    viewModel.callApiLoadTopicAndCommentsAtPage(page)
                }
        }

        // Keep-screen-on decides from hasActivePlayerState, which is read through the lambda.
        KeepScreenOn(
            hasVideoState = { viewModel.hasActivePlayerState })

        // The list's window bounds are stored on each layout and handed to items as a provider.
        // The 60dp bottom padding is fixed, unlike the overlays, which use the measured
        // reply-field height.
        LazyColumn(
            modifier = modifier
                .onGloballyPositioned { coordinates ->
                    toolBarPosition.value = coordinates.boundsInWindow()
                },
            state = lazyListState,
            contentPadding = PaddingValues(top = 24.dp, bottom = 60.dp),
        ) {

            // Topic body, reactions and the replies heading form one keyed item, so they scroll
            // away together with the list.
            item("topic_title_and_content") {

                // Topic title and attachments content
                TopicDetailsContent(
                    uiData = topicDetailsUiData,
                    listViewCoordinatesProvider = { toolBarPosition.value },
                    topicAttachmentConfigData = imageSize,
                    exoPlayer = playerInTopicDetails,
                    isDarkMode = isDarkMode(),
                    onAvatarClicked = { authorId ->
                        TopicProfileFragment.open(context, authorId)
                    },
                    onAttachmentItemClicked = { previewUiItems, index ->
                        viewModel.previewAttachmentListWithStartAt(previewUiItems, index)
                    },
                    onTagClicked = { tag ->
                        coroutineScope.launch {
                            // Both calls run in order inside one coroutine from the remembered
                            // scope. The coroutine is cancelled if this body leaves composition.
                            viewModel.onTopicTagClicked(tag)
                            TagClickAction(this@TopicFragment, tag).run()
                        }
                    },
                    onEditTopicBtnClick = {
                        viewModel.openEditTopicBottomSheet()
                    }
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Receives the StateFlow itself rather than the value already collected, so this
                // item reads the topic state directly.
                TopicReactionsAndComment(
                    uiDataProvider = { viewModel.uiState },
                    isDarkMode = isDarkMode(),
                    onReactionClicked = { clickedReaction ->
                        viewModel.reactTopic(clickedReaction)
                    },
                    onShowReactionClicked = { reactionCount ->
                        viewModel.showTopicReactions(reactionCount)
                    },
                    onCommentBtnClicked = onRequestFocusSendReplyTextField
                )

                Spacer(modifier = Modifier.height(14.dp))

                RepliesTitle()

                Spacer(modifier = Modifier.height(8.dp))
            }

            // The placeholder is shown only when there are no items. listOfCommentsAndReplies is
            // still called and simply adds nothing for an empty page.
            if (pageState.uiItems.isEmpty()) {
                item(key = "no_comments_yet_item") {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(id = R.string.no_comments_yet),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                            letterSpacing = (-0.41).sp,
                            lineHeight = 15.sp,
                        )
                    }
                }
            }

            // replies
            listOfCommentsAndReplies(
                uiData = pageState,
                exoPlayerPool = replyExoPlayerPool,
                isDarkMode = isDarkMode(),
                listViewCoordinateProvider = { toolBarPosition.value },
                topicAttachmentConfigData = imageSize,
                onAvatarClicked = { authorId ->
                    TopicProfileFragment.open(context, authorId)
                    viewModel.closeBottomSheet()
                },
                onMoreOptionsClicked = { replyId, parentCommentId, isOwner ->
                    viewModel.openMoreActionForReplyBottomSheet(replyId, parentCommentId, isOwner)
                },
                onLoadRepliesAtPage = { parentId, page ->
                    viewModel.onViewMoreRepliesClicked(parentId, page)
                },
                onLoadCommentsAtPage = { page, _ ->
                    viewModel.callApiLoadTopicAndCommentsAtPage(page)
                },
                onHideReplies = { parentId ->
                    viewModel.onHideRepliesClicked(parentId)
                },
                onReacted = { replyItem, clickedReaction ->
                    viewModel.reactReply(replyItem, clickedReaction)
                },
                onReplyBtnClicked = { repliedItem ->
                    viewModel.onReplyClicked(repliedItem)
                },
                onShowReactionsClicked = { replyId, reactionCount ->
                    viewModel.showBottomSheetReactionsForReply(replyId, reactionCount)
                },
                onAttachmentItemClicked = { previewUiItems, index ->
                    singleClickEventListener.processEvent {
                        viewModel.previewAttachmentListWithStartAt(previewUiItems, index)
                    }
                }
            )
        }
    }

    @Composable
    private fun RepliesTitle() {
        // The first divider is inset 16dp on each side, and the closing divider under the heading
        // spans the full width.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            thickness = 1.dp,
            color = if (isDarkMode()) {
                darkDraneliaColors.divider
            } else {
                lightDraneliaColors.divider
            }
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            text = "Replies",
            style = TextStyle(
                color = if (isDarkMode()) {
                    darkDraneliaColors.primaryTextColor
                } else {
                    lightDraneliaColors.primaryTextColor
                },
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                lineHeight = 15.sp,
            )
        )

        Spacer(modifier = Modifier.height(8.dp))

        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth(),
            thickness = 1.dp,
            color = if (isDarkMode()) {
                darkDraneliaColors.divider
            } else {
                lightDraneliaColors.divider
            }
        )
    }

    @Composable
    private fun TopicTitleHeader(
        topicTitle: AnnotatedString,
        isSubscribed: Boolean,
        onCloseClicked: () -> Unit,
        onSubBtnClicked: () -> Unit
    ) {
        // The back icon is aligned to the start and the subscribe icon to the end. The title is
        // centered with 32dp side padding so it ellipsizes before reaching either icon.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp)
        ) {
            // Back button
            Icon(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .clip(RoundedCornerShape(50.dp))
                    .singleClick {
                        onCloseClicked.invoke()
                    }
                    .padding(4.dp)
                    .size(18.dp),
                painter = painterResource(R.drawable.ic_back_arrow),
                contentDescription = "icon_back",
                tint = colorResource(R.color.primary_color)
            )

            // Title
            val displayText by remember(topicTitle) {
                // Rebuilt only when topicTitle changes. isDarkMode() is read at that moment, and
                // its color stays in the remembered text until the title changes.
                mutableStateOf(
                    buildAnnotatedString {
                        withStyle(
                            SpanStyle(
                                color = if (isDarkMode()) {
                                    darkDraneliaColors.primaryTextColor
                                } else {
                                    lightDraneliaColors.primaryTextColor
                                },
                                fontSize = 15.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY
                            )
                        ) {
                            // Appending the AnnotatedString keeps any spans already in the title.
                            // The outer SpanStyle fills in wherever the title sets nothing.
                            append(topicTitle)
                        }
                    }
                )
            }
            BasicText(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 32.dp),
                text = displayText,
                style = TextStyle(
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // Subscribe button
            Icon(
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.CenterEnd)
                    .clip(RoundedCornerShape(50.dp))
                    .singleClick {
                        onSubBtnClicked.invoke()
                    },
                painter = painterResource(if (isSubscribed) R.drawable.ic_noti_filled else R.drawable.ic_subscribe),
                contentDescription = "icon_subscribe",
                tint = colorResource(R.color.primary_color)
            )
        }
    }

    private fun collectStates() {
        // CloseScreen and TopicWasDeleted both pop the back stack. Every handled state is reset
        // right after, so the same state is not acted on a second time.
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { state ->
            when (state) {
                is TopicNavigationState.CloseScreen,
                is TopicNavigationState.TopicWasDeleted -> {
                    backToPrevScreen()
                    viewModel.resetStateNavigation()
                }

                is TopicNavigationState.OpenWebBrowser -> {
                    // The lambda runs when the link cannot be opened and shows a bottom toast
                    // through the ViewModel.
                    openWebBrowser(state.link) {
                        viewModel.showBottomToast(R.string.failed_to_open_the_register_challenge_page)
                    }
                    viewModel.resetStateNavigation()
                }

                else -> {}
            }
        }
    }

    /**
     * Does nothing without an activity or when the host is not MainActivity. Any exception from
     * popBackStack is logged and shown as a long system toast, instead of being thrown.
     */
    private fun backToPrevScreen() {
        val activity = getSafeActivityV2() ?: return
        try {
            (activity as? MainActivity)?.navController?.popBackStack()
        } catch (e: Exception) {
            e.printDebugStackTrace()
            Toast.makeText(
                activity,
                R.string.something_went_wrong_try_again,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Can be called from outside the fragment. It is skipped when the fragment is not added, so
     * the ViewModel is not touched then.
     */
    fun reloadUserProfileAndTopicData() {
        if (!isAdded) return
        viewModel.reloadUserProfileAndTopicData()
    }
}

/**
 * Argument keys. Whoever opens this screen must put values under these exact strings.
 */
const val BUNDLE_PIN_COMMENT = "BUNDLE_PIN_COMMENT"
const val BUNDLE_PIN_REPLY = "BUNDLE_PIN_REPLY"

const val BUNDLE_TOPIC_ID = "topicID"

const val BUNDLE_NOTIFICATION_ID_FROM_PUSH_NOTI = "notificationId"

/**
 * Shows at most one dialog at a time, picked by the current TopicDialogState. Each shown branch
 * runs onAppear once when it enters composition, through LaunchedEffect(Unit). Moving between two
 * states of the same branch, such as one ReviewAttachmentList to another, keeps the branch in
 * place, so onAppear does not run again.
 */
@Composable
fun TopicRepliesDialogComposable(
	dialogStateProvider: () -> StateFlow<TopicDialogState>,
	viewModel: TopicViewModelV2,
	isDarkMode: Boolean,
	onAppear: (() -> Unit)? = null,
	onDismiss: () -> Unit
) {
	val topicDialogState by dialogStateProvider().collectAsStateWithLifecycle()

	when (val state = topicDialogState) {
		TopicDialogState.ConfirmDeleteTopic -> {
			if (onAppear != null) {
				LaunchedEffect(Unit) { onAppear() }
			}
			// Confirming starts the delete and then dismisses the dialog, so the dismiss logic
			// runs after the delete request.
			ConfirmDeleteTopicDialog(
				onConfirm = {
					viewModel.deleteTopic()
					onDismiss()
				},
				onDismiss = onDismiss
			)
		}

		is TopicDialogState.AddAttachment -> {
			if (onAppear != null) {
				LaunchedEffect(Unit) { onAppear() }
			}
			// The trim limit comes from the state, and the photo limit keeps its default of 1000.
			SelectAttachmentDialog(
				maxVideoTrimTime = state.maxVideoTrimTime,
				viewModel = viewModel,
				onDismiss = onDismiss,
			)
		}
		is TopicDialogState.ReviewAttachmentList -> {
			if (onAppear != null) {
				LaunchedEffect(Unit) { onAppear() }
			}
			FullScreenPreview(
				previewUiItems = state.previewUiItems,
				startIndex = state.startIndex,
				onDismiss = onDismiss
			)
		}
		is TopicDialogState.LoadingWithText -> {
			if (onAppear != null) {
				LaunchedEffect(Unit) { onAppear() }
			}
			LoadingWithMessageDialog(
				message = state.text,
				style = TextStyle(
					color = if (isDarkMode) darkDraneliaColors.primaryTextColor
					else lightDraneliaColors.primaryTextColor,
					fontSize = 15.sp,
					fontWeight = FontWeight.Medium,
					fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
					letterSpacing = (-0.41).sp,
				),
				isDarkMode = isDarkMode
			)
		}
		else -> Unit
	}
}

/**
 * The maxVideoTrimTime default is 45, and it is passed on as a duration in seconds.
 */
@Composable
private fun SelectAttachmentDialog(
	maxVideoTrimTime: Long = 45L,
	viewModel: TopicViewModelV2,
	limitPhotoSelected: Int = 1000,
	onDismiss: () -> Unit
) {
	val context = LocalContext.current
	val sheetState = rememberModalBottomSheetState()
	val scope = rememberCoroutineScope()

	// A null activity is passed through when the context is not an activity.
	AppMediaPickerBottomSheetDialog(
		sheetState = sheetState,
		activity = context.getActivityOrNull(),
		title = stringResource(id = R.string.choose_your_photo),
		description = stringResource(id = R.string.please_select_your_photos_or_video),
		isShowOptionVideoLibrary = true,
		limitPhotoSelected = limitPhotoSelected,
		maxVideoDurationInSecond = maxVideoTrimTime,
		onTakePhotoSuccess = { viewModel.onAddPhotoForNewReply(it) },
		onSelectPhotoSuccess = viewModel::onAddPhotosForNewReply,
		onSelectVideoSuccess = { videoUri, _ -> viewModel.onAddVideoForNewReply(videoUri) },
		onCanNotSelectVideo = {  viewModel.onSelectedVideoOverLimit() },
		onDismiss = { scope.launch { onDismiss() } },
		onShowMessage = {
			if (it != 0) {
				// A zero message id is skipped, so only real string resources reach the toast.
				viewModel.showBottomToast(it)
			}
		}
	)
}

private const val KEY_EXO_PLAYER_FOR_TOPIC_DETAILS = "KEY_EXO_PLAYER_FOR_TOPIC_DETAILS"
