/*
 * Hosts the forum screen as a Compose tree inside a fragment and forwards every UI action to the
 * activity-scoped ForumViewModel. onCreate reads the opening tab from the arguments and starts
 * either a profile reload or the normal screen load. onCreateView builds the attachment sizing,
 * the keep-screen-on handling, the main screen and its two dialog layers. Navigation runs one way:
 * the view model publishes a ForumNavigationState, collectNavigationState carries out the
 * navigation or modal, then calls resetStateNavigation so the request is consumed.
 */
package com.dranelia.method.ui.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.dimSystemBarColors
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.openWebBrowser
import com.dranelia.method.common.compose.dialog.rememberExoPlayerPool
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.forum.components.ForumDialogAndBottomSheet
import com.dranelia.method.ui.forum.components.ForumForegroundDialog
import com.dranelia.method.ui.forum.components.ForumScreen
import com.dranelia.method.ui.forum.components.KeepScreenOn
import com.dranelia.method.ui.forum.firstSubscribe.ForumSubscribeFragment
import com.dranelia.method.ui.forum.model.ForumNavigationState
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.dranelia.method.ui.forum.usecases.LoadForumType
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint

/**
 * Key of the opening tab argument; onCreate and ForumFragmentArgs read it through the same string
 * literal instead of this constant.
 */
const val KEY_OPENED_FORUM_TAB: String = "KEY_OPENED_FORUM_TAB"

const val TAB_LATEST_ID = 1

const val TAB_MY_POST_ID = 2

const val CACHE_FORUMS_DATA = "Forums"

/**
 * Height-to-width ratio for topic attachments; onCreateView repeats the same literal, so a 1080 px
 * wide container gives a 609 px tall item (1080 × 0.5641026 ≈ 609.2, truncated by toInt).
 */
const val RATIO_TOPIC_ITEM_ATTACHMENT = 0.5641026f

const val OVERLAY_BUTTON_CREATE_TOPIC = "CreateTopicTour"

/**
 * The OpenForumSearch branch passes the search text under this key, written there as a literal.
 */
const val KEY_SEARCH_TEXT = "SEARCH_TEXT"

/**
 * The OpenForumSearch branch always sets this to true in the same bundle as the search text.
 */
const val KEY_IS_SEARCH_TOPICS_MODE = "IS_SEARCH_TOPICS"

const val KEY_OPEN_CHALLENGE_TAB = "KEY_OPEN_CHALLENGE_TAB"

/**
 * When true in the arguments, onCreate calls reloadUserProfile instead of loadScreenData.
 */
const val KEY_RELOAD_USER_PROFILE = "KEY_RELOAD_USER_PROFILE"

@AndroidEntryPoint(Fragment::class)
class ForumFragment : Hilt_ForumFragment() {

    /**
     * Scoped to the hosting activity, so the loaded tabs, the player pool and the navigation state
     * outlive this fragment's view and are shared with any other fragment that uses
     * activityViewModels on the same activity.
     */
    private val viewModel: ForumViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 when the key is absent, so openedTabId is null only when the fragment
        // has no arguments at all; the view model receives that null or 0 unchanged.
        val openedTabId = arguments?.getInt("KEY_OPENED_FORUM_TAB")

        // Exactly one of the two loads runs on each onCreate, and that includes recreation after a
        // configuration change.
        if (arguments?.getBoolean("KEY_RELOAD_USER_PROFILE") == true) {
            viewModel.reloadUserProfile(openedTabId)
        } else {
            viewModel.loadScreenData(openedTabId, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return context?.let { context ->
            ComposeView(context).apply {
                // Disposal is tied to the fragment view's lifecycle, so the composition is
                // released with onDestroyView and not merely when the ComposeView is detached.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
                )
                setContent {

                    // The pool is taken from the view model through this lambda rather than
                    // created by this composition.
                    val exoPlayerPool = rememberExoPlayerPool {
                        viewModel.forumExoPlayerPool
                    }

                    val windowInfo = LocalWindowInfo.current
                    val density = LocalDensity.current
                    // Computed once with no remember keys, so a later change of the container size
                    // does not update it. At density 3, a 1080 px container gives 360 dp wide and
                    // 609.2 / 3 ≈ 203 dp tall; the dp height uses the unrounded float, and only
                    // the px height is truncated.
                    val topicAttachmentConfigData = remember {
                        density.run {
                            TopicAttachmentConfigData(
                                topicItemWidthInDp = ((windowInfo.containerSize.width)).toDp(),
                                topicItemHeightInDp = ((windowInfo.containerSize.width) * 0.5641026f).toDp(),
                                topicItemWidthInPx = (windowInfo.containerSize.width),
                                topicItemHeightInPx = (windowInfo.containerSize.width * 0.5641026f).toInt(),
                                isShowVideoController = false
                            )
                        }
                    }

                    KeepScreenOn {
                        viewModel.hasActivePlayerState
                    }

                    // State is passed as provider lambdas, and each user action goes to one view
                    // model method; the lambdas below only adapt arguments, for example a tab
                    // index to a forum id, or a null reaction to NONE.
                    ForumScreen(
                        screenUiStateProvider = { viewModel.screenUiState },
                        forumTabUiStateProvider = { viewModel.getTabUiState(it) },
                        forumExoPlayerPool = exoPlayerPool,
                        onPreloadDataFrom = {
                                index, page ->
                            viewModel.preloadDataOfTopicListFrom(
                                index, page
                            )
                        },
                        topicAttachmentData = topicAttachmentConfigData,
                        onGoProBtnPressed = {
                            viewModel.openPayWallScreen()
                        },
                        onCreateTopicClicked = {
                            try {
                                // If the selected tab index is out of range or its forum has no
                                // id, navigation still happens, just without
                                // BUNDLE_SELECTED_FORUM_ID.
                                val args = Bundle()
                                viewModel.forums.getOrNull(viewModel.selectedTabIndex)?.id?.let {
                                    args.putInt(
                                        "BUNDLE_SELECTED_FORUM_ID",
                                        it.toInt(),
                                    )
                                }
                                (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                                    R.id.CreateTopicFragment, args,
                                )
                            } catch (e: Exception) {
                                // Any Exception thrown while building the arguments or navigating
                                // is logged and swallowed, so it does not propagate out of the
                                // click handler.
                                printDebugStackTrace(e)
                            }
                        },
                        onCreateTopicBtnOverlayHidden = { viewModel.onCreateTopicBtnOverlayHidden() },
                        //search stuff
                        searchBoxStateProvider = {
                            viewModel.searchBoxUiState
                        },
                        onSearchEntered = {
                            viewModel.callApiSearchForum()
                        },
                        onSearchValueUpdated = { value: TextFieldValue ->
                            viewModel.onSearchValueUpdated(value)
                        },
                        onReloadForumScreen = {
                            viewModel.reloadScreen()
                        },
                        onLoadForumTabIfNotLoaded = { tabIndex ->
                            viewModel.forums.getOrNull(tabIndex)?.id?.let { viewModel.loadForumTabDataIfNever(it) }
                        },
                        onLoadMoreForumTab = { forumId, page ->
                            viewModel.loadForumTabDataAtPage(
                                forumId = forumId,
                                pageToLoad = page,
                                loadType = LoadForumType.LOAD_IF_BEFORE_NOT
                            )
                        },
                        onSelectedForumPageIndexChanged = { selectedTab ->
                            viewModel.selectedTabIndex = selectedTab
                        },
                        onTopicItemClicked = { topicId ->
                            viewModel.openTopicScreen(topicId)
                        },
                        onEditTopicClicked = { topicIndex ->
                            viewModel.openEditTopicBottomSheet(topicIndex)
                        },
                        onSubscribeTopicClicked = {
                            viewModel.onSubscribeTopicClicked(it)
                        },
                        onTopicReacted = {
                            topicIndex, reactionType ->
                            viewModel.reactTopic(topicIndex, reactionType ?: TopicReactionEnum.NONE)
                        },
                        onShowReactionBottomSheetClicked = {
                            topicIndex, topicItemIndex ->
                            viewModel.openReactionBottomSheet(topicIndex, topicItemIndex)
                        },
                        onCommentBtnClicked = {
                            topicIndex, page, order ->
                            viewModel.openCommentBottomSheet(topicIndex, page, order)
                        },
                        onSignUpChallengeClicked = { challengeId ->
                            viewModel.processSignupChallenge(challengeId)
                        }

                    )
                    // Both dialog layers receive the whole view model; each dismissal is reported
                    // back so the view model can clear its own dialog state.
                    ForumDialogAndBottomSheet(
                        viewModel = viewModel,
                        onDismiss = {
                            viewModel.closeDialogAndBottomSheet()
                        },
                    )

                    ForumForegroundDialog(
                        viewModel = viewModel,
                        onDismiss = {
                            viewModel.closeForegroundDialog()
                        },
                    )
                }
            }
        }
    }


    /**
     * Called from outside the fragment. The isAdded check must come first because the
     * activityViewModels delegate cannot resolve while the fragment is not attached to an
     * activity.
     */
    fun reloadChallengeForum() {
        if (!isAdded) return
        viewModel.reloadChallengeData()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
       // Collection starts once per created view, so a recreated view begins a new collection
       // against the same activity-scoped view model.
       collectStates()
    }

    private fun collectStates() {
        collectNavigationState()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including each return from screens opened from here, not just the
        // first display.
        viewModel.checkDataOnScreenVisible()
        dimSystemBarColors(R.color.colorBackground)
    }

    private fun collectNavigationState() {
        // Every handled branch ends with resetStateNavigation so the same navigation request is
        // not handled a second time.
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { state ->
            when (state) {
                is ForumNavigationState.StandBy -> {
                    //no need to care for empty state
                }

                is ForumNavigationState.ShowForumSubscribeBottomSheet -> {
                    // The sheet is shown on the activity's fragment manager, not this fragment's
                    // child manager. An exception from show, such as showing after the state is
                    // saved, is only logged.
                    try {
                        val activity = getSafeActivityV2()
                        if (activity != null) {
                            val modal = ForumSubscribeFragment()
                            modal.show(
                                activity.supportFragmentManager, "forumSubscribeFragment"
                            )
                        }
                    } catch (e: Exception) {
                        printDebugStackTrace(e)
                    }
                    // The reset runs even when the activity was null or show failed, so a failed
                    // attempt is dropped rather than retried.
                    viewModel.resetStateNavigation()
                }

                is ForumNavigationState.OpenForumSearch -> {
                    // Keys equal KEY_SEARCH_TEXT and KEY_IS_SEARCH_TOPICS_MODE; navigation is
                    // skipped silently when the activity is not a MainActivity.
                    val args = Bundle()
                    args.putString("SEARCH_TEXT", state.searchText)
                    args.putBoolean("IS_SEARCH_TOPICS", true)
                    (activity as? MainActivity)?.safeNavigateToId(
                        R.id.searchForumFragment, args,
                    )
                    viewModel.resetStateNavigation()

                }

                is ForumNavigationState.OpenTopicScreen -> {
                    // The whole topic travels as a Gson JSON string next to its id and title, so
                    // the receiving screen has to parse it back into a type with matching field
                    // names.
                    val args = Bundle().apply {
                        putString("topic", Gson().toJson(state.topic)) // Serializes the object!
                        putString("topicID", state.topicId.toString())
                        putString("topicTitle", state.topic.title)
                    }
                    (activity as? MainActivity)?.safeNavigateToId(
                        R.id.TopicFragment, args,
                    )
                    viewModel.resetStateNavigation()
                }

                is ForumNavigationState.OpenWebBrowser -> {
                    // The trailing lambda is the failure path: a browser that cannot be opened
                    // becomes a bottom toast.
                    openWebBrowser(
                        state.link,
                    ) {
                        //show failed to open web browser
                        viewModel.showBottomToast(
                            R.string.failed_to_open_the_register_challenge_page,
                        )

                    }
                    viewModel.resetStateNavigation()
                }
            }
        }
    }
}
