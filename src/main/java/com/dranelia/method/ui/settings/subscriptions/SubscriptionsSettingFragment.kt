package com.dranelia.method.ui.settings.subscriptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.common.compose.dialog.rememberExoPlayerPool
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.ui.forum.BaseTopicsViewModel
import com.dranelia.method.ui.forum.components.TopicsListComposable
import com.dranelia.method.ui.forum.model.ForumTopicNavigationState
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.topic.TopicViewModelV2
import com.dranelia.method.ui.settings.components.darkSettingsTheme
import com.dranelia.method.ui.settings.components.lightSettingsTheme
import com.dranelia.method.ui.settings.components.localSettingsTheme
import com.dranelia.method.ui.settings.subscriptions.components.SubscriptionsForumPage
import com.dranelia.method.ui.settings.subscriptions.components.SubscriptionsHashTagsPage
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt entry point, so the viewModels() delegates below can build view models that take injected
 * dependencies.
 */
@AndroidEntryPoint(Fragment::class)
class SubscriptionsSettingFragment : Hilt_SubscriptionsSettingFragment() {
    /**
     * Both view models are scoped to this fragment and are lost when it is destroyed;
     * topicViewModel is only handed to the topics list.
     */
    private val viewModel: SubscriptionsSettingViewModel by viewModels()
    private val topicViewModel: TopicViewModelV2 by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection is tied to this fragment's lifecycle. No bundle is built here, so the details
        // screen is opened without arguments from this fragment.
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { state ->
            when (state) {
                is SubscribedSettingsNavigationState.OpenForumDetailsScreen -> {
                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                        R.id.forumTopicsByTagFragment
                    )
                }
            }
        }

        // Topic clicks on the topics page arrive here as navigation states.
        collectFlowWithinLifeCycleSafe(viewModel.topicsNavigationState) { state ->
            when (state) {
                is ForumTopicNavigationState.OpenTopicScreen -> {
                    // The whole topic is sent as a Gson JSON string next to its id and title.
                    val bundle = Bundle().apply {
                        putString(
                            "topic",
                            Gson().toJson(state.topic)
                        )
                        // The id is stored as a String, not a number, so it must be read back with
                        // getString.
                        putString("topicID", state.topicId.toString())
                        putString("topicTitle", state.topic.title)
                    }

                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(R.id.TopicFragment, bundle)
                    // The state is cleared once handled, so a later collection of the same value
                    // does not open the topic again.
                    viewModel.resetTopicsNavigationState()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no context the function returns null and no view is created. The inner return exits
        // onCreateView directly with the ComposeView.
        return context?.let { ctx ->
            return ComposeView(ctx).apply {
                // The composition is disposed with the fragment's view lifecycle rather than on
                // detach, so it outlives transient detaches of the view.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    val density = LocalDensity.current
                    val windowInfo = LocalWindowInfo.current

                    // The pool comes from the view model, so the players are not tied to this
                    // composition.
                    val forumExoPlayerPool = rememberExoPlayerPool { viewModel.forumExoPlayerPool }

                    // Without keys this is computed once per composition, so later window size
                    // changes do not update it. For a 1080 px wide window the height is (1080 ×
                    // 0.5641026).toInt() = 609 px.
                    val attachmentConfigData = remember {
                        TopicAttachmentConfigData(
                            attachmentWidthDp = with(density) {
                                // Converts pixels to dp with the current density; for example,
                                // 1080 px at density 3 is 360 dp.
                                windowInfo.containerSize.width.toDp()
                            },
                            attachmentHeightDp = with(density) {
                                (windowInfo.containerSize.width * 0.5641026f).toDp()
                            },
                            attachmentWidthPx = windowInfo.containerSize.width,
                            attachmentHeightPx = (windowInfo.containerSize.width * 0.5641026f).toInt(),
                            isFullScreen = false,
                        )
                    }

                    // Follows the system dark setting and is re-read on recomposition, unlike the
                    // isDarkMode() value passed to the topics list.
                    val settingsTheme = when (isSystemInDarkTheme()) {
                        true -> darkSettingsTheme
                        else -> lightSettingsTheme
                    }

                    // Every settings component below reads its colours from localSettingsTheme.
                    CompositionLocalProvider(
                        localSettingsTheme provides settingsTheme
                    ) {
                        // UI state is passed as lambdas, so each page reads it only when it
                        // composes.
                        SubscriptionsSettingScreen(
                            navController = findNavControllerOrNull(),
                            currentPagerIndexProvider = viewModel.currentTabIndex,
                            forumPage = {
                                val forumsScrollState = viewModel.forumsScrollState

                                SubscriptionsForumPage(
                                    forumUiState = { viewModel.forumsUiState },
                                    pageScrollState = forumsScrollState,
                                    loadForums = { viewModel.reloadForums() },
                                    onForumClick = {
                                        viewModel.onViewForumBtnClicked(it)
                                    },
                                    onForumSubscribeToggle = { tag, isSubscribing ->
                                        viewModel.onSubscribeForumBtnClicked(
                                            tag,
                                            isSubscribing
                                        )
                                    },
                                    animSlideForumItems = viewModel.isAnimSlideForumItems,
                                    onForumsAnimStarted = { viewModel.setAnimSlideForumItems(SettingsItemAnimState.NONE) }
                                )
                            },
                            forumTopicsPage = {
                                AppPullRefresh(
                                    modifier = Modifier.fillMaxSize(),
                                    isRefreshing = { viewModel.isRefreshingTopicsPage },
                                    onRefresh = { viewModel.loadTopics(reload = true) },
                                    content = {
                                        TopicsListComposable(
                                            modifier = Modifier.fillMaxSize(),
                                            viewModel,
                                            topicViewModel,
                                            attachmentConfigData,
                                            forumExoPlayerPool,
                                            viewModel.topicsScrollState,
                                            preloadDataOfTopicItemsFrom = { index ->
                                                viewModel.preloadDataOfTopicItemsFrom(
                                                    index
                                                )
                                            },
                                            onTopicsPageAnimStart = { pageIndex, shouldAnim ->
                                                when (pageIndex) {
                                                    // Only page index 1 reacts, and only when it should
                                                    // animate. Every other index is ignored.
                                                    1 -> {
                                                        if (shouldAnim)
                                                            viewModel.loadTopics()
                                                    }
                                                }
                                            },
                                            isDarkMode = this@SubscriptionsSettingFragment.isDarkMode()
                                        )
                                    }
                                )
                            },
                            hashtagsPage = {
                                val hashTagsScrollState = viewModel.hashtagsScrollState
                                SubscriptionsHashTagsPage(
                                    hashTagsUiState = { viewModel.hashTagsUiState },
                                    pageScrollState = hashTagsScrollState,
                                    loadHashTags = { viewModel.reloadHashTags() },
                                    onPageAnimationEnded = { viewModel.onHashTagsPageAnimEnd() },
                                    hashTagCallback = { hashTagItem ->
                                        viewModel.onHashTagSubscriptionToggled(hashTagItem = hashTagItem)
                                    }
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}
