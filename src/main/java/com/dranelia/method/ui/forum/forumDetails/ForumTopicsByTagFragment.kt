/*
 * Shows a list of forum topics in a Compose screen hosted inside an inflated XML layout, driven by
 * TopicsByTagViewModel and TopicViewModelV2. onCreate prepares the video player pool and hands the
 * fragment arguments to the tag view model, then onViewCreated builds the provider, sets the
 * Compose content and starts collecting navigation requests. User actions from the list (opening a
 * topic, creating a topic, searching) end in MainActivity.safeNavigateToId with a Bundle of string
 * keys. These steps need the view to exist, so they run only after onCreateView.
 */
package com.dranelia.method.ui.forum.forumDetails

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.unit.Density
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.common.compose.dialog.rememberExoPlayerPool
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.ui.forum.components.TopicsListComposable
import com.dranelia.method.ui.forum.model.ForumTopicNavigationState
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.topic.TopicViewModelV2
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ForumTopicsByTagFragment : Hilt_ForumTopicsByTagFragment() {

    /**
     * Both view models come from viewModels(), so they are scoped to this fragment and outlive
     * configuration changes of its view.
     */
    private val topicsByTagViewModel: TopicsByTagViewModel by viewModels()
    private val topicViewModel: TopicViewModelV2 by viewModels()

    /**
     * Set in onViewCreated; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var provider: TopicsByTagProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so it happens once per fragment instance and before any view or
        // composition exists.
        topicViewModel.initExoPlayerPool()
        topicsByTagViewModel.readArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_topics_by_tag, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        provider = TopicsByTagProvider(this, topicsByTagViewModel)
        // setupViews looks up the ComposeView through this.view, which is null until onCreateView
        // has returned, so it must run here and not in onCreate.
        setupViews()
        collectState()
    }

    private fun collectState() {
        // Each OpenTopicScreen request becomes one navigation to TopicFragment; StandBy means no
        // pending request.
        collectFlowWithinLifeCycleSafe(topicsByTagViewModel.topicsNavigationState) {
            when (it) {
                is ForumTopicNavigationState.StandBy -> Unit

                is ForumTopicNavigationState.OpenTopicScreen -> {
                    val bundle = Bundle()
                    val gson = Gson()
                    // The whole topic goes across as Gson JSON, and the id goes as a String rather
                    // than a number, so the receiver must read it with getString.
                    bundle.putString("topic", gson.toJson(it.topic))
                    bundle.putString("topicID", it.topicId.toString())
                    bundle.putString("topicTitle", it.topic.title)
                    val mainActivity = getSafeActivityV2() as? MainActivity
                    // If the activity is missing or not a MainActivity, the safe call skips
                    // navigation, but the state below is still reset.
                    mainActivity?.safeNavigateToId(R.id.TopicFragment, bundle)
                    // Resetting after handling keeps the same request from navigating a second
                    // time if the flow is collected again.
                    topicsByTagViewModel.resetTopicsNavigationState()
                }
            }
        }
    }

    private fun setupViews() {
        // If the layout has no composeView, the apply block is skipped and the screen stays empty.
        val composeView: ComposeView? = this.view?.findViewById(R.id.composeView)
        composeView?.apply {
            // The composition is tied to the view's lifecycle, so it is disposed when the
            // fragment's view is destroyed, not the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {

                // Collection pauses while the lifecycle is below STARTED, so hidden screens do not
                // recompose on option changes.
                val state by topicsByTagViewModel.optionsUiState.collectAsStateWithLifecycle()

                val windowInfo: WindowInfo = LocalWindowInfo.current
                val density: Density = LocalDensity.current
                val exoPlayerPool: ExoPlayerPool = rememberExoPlayerPool { topicsByTagViewModel.forumExoPlayerPool }
                // Attachment height keeps a fixed ratio to the container width
                val attachmentConfigData: TopicAttachmentConfigData = remember {
                    // remember has no keys, so these sizes stay as first computed for this
                    // composition. For example, a 1080 px width gives 1080 × 0.5641026 = 609.23,
                    // truncated by toInt to 609 px. At density 2.75 that width is about 392.7 dp.
                    with(density) {
                        TopicAttachmentConfigData(
                            topicItemWidthInDp = windowInfo.containerSize.width.toDp(),
                            topicItemHeightInDp = (windowInfo.containerSize.width * 0.5641026f).toDp(),
                            topicItemWidthInPx = windowInfo.containerSize.width,
                            topicItemHeightInPx = (windowInfo.containerSize.width * 0.5641026f).toInt(),
                        )
                    }
                }
                TopicsListComposable(
                    modifier = Modifier.fillMaxSize(),
                    topicsViewModel = topicsByTagViewModel,
                    topicViewModel = topicViewModel,
                    attachmentDimensionData = attachmentConfigData,
                    forumExoPlayerPool = exoPlayerPool,
                    isDarkMode = isDarkMode(),
                    currentTabInCommunity = topicsByTagViewModel.forumData?.id,
                    onPreloadDataFrom = { currentPage ->
                        topicsByTagViewModel.preloadDataOfTopicItemsFrom(currentPage)
                    },
                    headComposableList = {
                        if (state.isSearchVisible) {
                            // Each search stores the text in the view model, but searchTopics
                            // opens the search screen only for non-blank text.
                            forumSearchField(
                                isDarkMode = isDarkMode(),
                                textFieldValueProvider = { topicsByTagViewModel.searchTextField },
                                onSearch = { text ->
                                    topicsByTagViewModel.onSearchFieldValueChanged(text)
                                    searchTopics(text)
                                })
                        }

                        if (state.isCreateTopicAllowed) {
                            createTopicButton(onClicked = ::onCreateTopicButtonClicked)
                        }
                    },
                    onLoadMoreTopics = { currentPage, isScrollToNext ->
                        topicsByTagViewModel.loadTopics(currentPage, isScrollToNext)
                    },
                    onCreateYourFirstPostClick = ::onCreateTopicButtonClicked,
                )
            }
        }
    }

    fun onCreateTopicButtonClicked() {
        val bundle = bundleOf()
        // -1 is passed when there is no forum data, so the receiving screen gets no real forum id.
        bundle.putInt("BUNDLE_SELECTED_FORUM_ID", topicsByTagViewModel.forumData?.id ?: -1)
        val mainActivity = getSafeActivityV2() as? MainActivity
        mainActivity?.safeNavigateToId(R.id.CreateTopicFragment, bundle)
    }

    private fun searchTopics(it: String) {
        // Empty or whitespace-only text is ignored and causes no navigation.
        if (it.isNotBlank()) {
            val bundle = Bundle()
            bundle.putString("SEARCH_TEXT", it)
            // The flag tells the search screen that it was opened for a topic search that already
            // has text.
            bundle.putBoolean("IS_SEARCH_TOPICS", true)
            val mainActivity = getSafeActivityV2() as? MainActivity
            mainActivity?.safeNavigateToId(R.id.searchForumFragment, bundle)
        }
    }
}
