/*
 * Hosts forum search by inflating a layout that holds a ComposeView and filling it with the shared
 * topic list, whose header is a search field. ForumSearchViewModel drives searching, paging and
 * preloading, and TopicViewModelV2 is handed to the list for per-topic work. Arguments are read
 * and the player pool is prepared in onCreate, before the view exists; the Compose content and the
 * navigation collector are set up only once the view is created. When the navigation state asks to
 * open a topic, the topic goes to MainActivity as a bundle and the state is reset.
 */
package com.dranelia.method.ui.forum.search

import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.common.compose.dialog.rememberExoPlayerPool
import com.dranelia.method.ui.forum.components.TopicsListComposable
import com.dranelia.method.ui.forum.forumDetails.forumSearchField
import com.dranelia.method.ui.forum.model.ForumTopicNavigationState
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.topic.TopicViewModelV2
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint

const val KEY_SEND_SEARCH_DATA_TO_SEARCH_FORUM = "SEND_SEARCH_DATA_TO_SEARCH_FORUM"

/**
 * This explicit base-class form of the Hilt annotation requires extending the generated
 * Hilt_ForumSearchFragment, which performs the injection.
 */
@AndroidEntryPoint(Fragment::class)
class ForumSearchFragment : Hilt_ForumSearchFragment() {
    private val viewModel: ForumSearchViewModel by viewModels()
    private val topicViewModel: TopicViewModelV2 by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These run before any view work, so the view model already holds its arguments and the
        // pool is prepared by the time setupView composes the list.
        viewModel.readArguments(arguments)
        topicViewModel.initExoPlayerPool()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The layout must contain a ComposeView with id composeView; setupView looks it up and
        // does nothing if it is absent.
        return inflater.inflate(R.layout.fragment_forum_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupView reads the fragment's view property, which is not yet set inside onCreateView,
        // so it has to run here.
        setupView()
        collectState()
    }

    private fun collectState() {
        collectFlowWithinLifeCycleSafe(viewModel.topicsNavigationState) { navigationState ->
            when (navigationState) {
                is ForumTopicNavigationState.OpenTopicScreen -> {
                    // The topic is sent as Gson JSON, along with its id and title as separate
                    // entries; topicId is converted to text, so every value in the bundle is a
                    // string.
                    val bundle = Bundle().apply {
                        putString("topic", Gson().toJson(navigationState.topic))
                        putString("topicID", navigationState.topicId.toString())
                        putString("topicTitle", navigationState.topic.title)
                    }
                    (getSafeActivityV2() as? MainActivity)
                        ?.safeNavigateToId(R.id.TopicFragment, bundle)
                    // Clearing the state keeps the same open-topic request from triggering a
                    // second navigation if it is handled again.
                    viewModel.resetTopicsNavigationState()
                }

                else -> {}
            }
        }
    }

    private fun setupView() {
        view?.findViewById<ComposeView>(R.id.composeView)?.apply {
            // Ties disposal to the fragment's view lifecycle; a recreated view calls setupView
            // again from onViewCreated and builds a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                    val configuration = LocalWindowInfo.current
                    val density = LocalDensity.current
                    val pool = rememberExoPlayerPool { viewModel.forumExoPlayerPool }
                    // Video height is derived from the container width (22:39 ratio)
                    val attachmentConfigData = remember {
                        with(density) {
                            TopicAttachmentConfigData(
                                topicItemWidthInDp = configuration.containerSize.width.toDp(),
                                topicItemHeightInDp = (configuration.containerSize.width * 0.5641026f).toDp(),
                                topicItemWidthInPx = configuration.containerSize.width,
                                topicItemHeightInPx = (configuration.containerSize.width * 0.5641026f).toInt(),
                                isShowVideoController = false
                            )
                        }
                    }
                    // The search field reads the searchText flow through a lambda, so the current
                    // flow is read only when it is invoked.
                    TopicsListComposable(
                        modifier = Modifier.fillMaxSize(),
                        topicsViewModel = viewModel,
                        topicViewModel = topicViewModel,
                        attachmentDimensionData = attachmentConfigData,
                        forumExoPlayerPool = pool,
                        onPreloadDataFrom = { viewModel.preloadDataOfTopicItemsFrom(it) },
                        headComposableList = {
                            forumSearchField(
                                isDarkMode = isDarkMode(),
                                textFieldValueProvider = {
                                    viewModel.searchUiState.value
                                        .searchText
                                },
                                onSearch = {
                                    viewModel.loadTopicsBySearchKey(it)
                                },
                            )
                        },
                        onLoadMoreTopics = { prev, cursor ->
                            viewModel.loadTopics(prev, cursor)
                        },
                        onCreateYourFirstPostClick = {},
                        isDarkMode = isDarkMode(),
                    )
            }
        }
    }
}
