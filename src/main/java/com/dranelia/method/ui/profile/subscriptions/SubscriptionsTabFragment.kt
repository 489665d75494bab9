/*
 * Shows one of three subscription lists in a profile tab, chosen by the tab position passed in the
 * fragment arguments: forums and tags in a RecyclerView, followed topics in a ComposeView.
 * onCreate reads the tab id and gets the view model, and onViewCreated then sets up the Compose
 * content and starts collecting UI and navigation state. The view model's UI state decides which
 * one of the loading view, error text or list is visible, and each show method hides the other
 * three. Opening a topic arrives as a navigation state, which is sent to MainActivity and then
 * reset on the view model.
 */
package com.dranelia.method.ui.profile.subscriptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.common.compose.dialog.rememberExoPlayerPool
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.model.Forum
import com.dranelia.method.model.Tags
import com.dranelia.method.subscribeFirebaseTopicWithRetry
import com.dranelia.method.ui.forum.components.TopicsListComposable
import com.dranelia.method.ui.forum.model.ForumTopicNavigationState
import com.dranelia.method.ui.forum.model.TopicAttachmentConfigData
import com.dranelia.method.ui.forum.topic.TopicViewModelV2
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Hilt injects the fields before onCreate runs, so lazyAppEventStore can be used from any
 * lifecycle callback after that.
 */
@AndroidEntryPoint(Fragment::class)
class SubscriptionsTabFragment : Hilt_SubscriptionsTabFragment() {

    /**
     * Held as a Dagger Lazy, so the store is only built on the first get(), which happens when a
     * forum subscription is toggled.
     */
    @Inject
    lateinit var lazyAppEventStore: Lazy<AppEventStore>
    /**
     * Nullable and cleared in onDestroy, so every use goes through a null check; onCreate only
     * fetches it when it is still null.
     */
    var viewModel: ProfileSubscriptionsViewModel? = null
    /**
     * The topic view model, handed to the Compose topics list together with the subscriptions view
     * model.
     */
    private val topicViewModel: TopicViewModelV2 by viewModels()
    /**
     * Stays -1 until onCreate reads the arguments; collectUiState only handles 1, 2 and 3 and does
     * nothing for any other value.
     */
    private var tabId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        topicViewModel.initExoPlayerPool()
        // The fallback of 1 applies only when there are no arguments at all; if a bundle exists
        // but lacks the key, getInt returns 0 and no tab branch matches.
        tabId = arguments?.getInt("FRAGMENT_TAB_POSITION") ?: 1
        // viewModels() returns a lazy delegate, and reading value here creates or fetches the
        // fragment-scoped instance at once.
        viewModel = viewModel ?: viewModels<ProfileSubscriptionsViewModel>().value
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy so no later callback reaches the view model through this
        // field.
        viewModel = null
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_subscribe_table, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before collectUiState, so on tab 2 the ComposeView already has content when
        // collectUiState makes it visible.
        setupTopicView()
        collectUiState()
        collectNavigationState()
    }

    private fun showLoading() {
        view?.findViewById<RecyclerView>(R.id.rv_forum_tags)?.visibility = View.GONE
        view?.findViewById<ComposeView>(R.id.compose_view)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_error)?.visibility = View.GONE
        view?.findViewById<View>(R.id.loading_view)?.visibility = View.VISIBLE
    }

    private fun showError(errorMessage: String) {
        view?.findViewById<RecyclerView>(R.id.rv_forum_tags)?.visibility = View.GONE
        view?.findViewById<ComposeView>(R.id.compose_view)?.visibility = View.GONE
        view?.findViewById<View>(R.id.loading_view)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_error)?.apply {
            visibility = View.VISIBLE
            text = errorMessage
        }
    }

    private fun showForums(forums: List<Forum>) {
        view?.findViewById<ComposeView>(R.id.compose_view)?.visibility = View.GONE
        view?.findViewById<View>(R.id.loading_view)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_error)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.rv_forum_tags)?.apply {
            visibility = View.VISIBLE
            // A new adapter is created on each forums emission and replaces the previous one, so
            // the list always reflects the latest state.
            val subscriptionsAdapter = ForumListAdapter { isSubscribe, forumId ->
                lifecycleScope.launch {
                    // The firebase subscription call runs first, and the change event is emitted
                    // only after it returns, inside the same coroutine.
                    subscribeFirebaseTopicWithRetry(isSubscribe, forumId.toString(), 1)
                    // Emits a timestamped event so other screens listening on the app event store
                    // can react to the subscription change.
                    lazyAppEventStore.get().emitEvent(
                        "EVENT_CHANGE_SUBSCRIBE_FORUM",
                        eventTimestamp = System.currentTimeMillis()
                    )
                }
            }
            // The items are loaded before the adapter is attached, so the RecyclerView binds a
            // full list on its first layout.
            subscriptionsAdapter.updateItems(forums)
            adapter = subscriptionsAdapter
        }
    }

    private fun showTags(tags: List<Tags>) {
        view?.findViewById<ComposeView>(R.id.compose_view)?.visibility = View.GONE
        view?.findViewById<View>(R.id.loading_view)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_error)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.rv_forum_tags)?.apply {
            visibility = View.VISIBLE
            // The forum and topic lists are empty because this tab only supplies tags.
            adapter = SubscriptionsAdapter(
                emptyList(),
                emptyList(),
                tags,
                this@SubscriptionsTabFragment,
                3
            )
        }
    }

    /**
     * Only tab 2 uses Compose; on other tabs the ComposeView is left alone and the show methods
     * keep it hidden.
     */
    private fun setupTopicView() {
        // Tab 2 shows the followed topics in a ComposeView
        if (tabId == 2) {
            viewModel?.let { viewModel ->
                view?.findViewById<ComposeView>(R.id.compose_view)?.let { view ->
                    view.apply {
                        visibility = View.VISIBLE
                        // The composition is disposed when the view's lifecycle owner is
                        // destroyed, not when the view is detached, so it follows the fragment's
                        // view lifecycle.
                        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                        setContent {
                            val windowInfo = LocalWindowInfo.current
                            val density = LocalDensity.current

                            // Create ExoPlayerPool for ViewModel
                            val exoPlayerPool: ExoPlayerPool =
                                rememberExoPlayerPool { viewModel.forumExoPlayerPool }

                            // Calculate TopicAttachmentConfigData from the container width
                            val topicAttachmentConfigData = remember {
                                // Converts pixels to dp with the current density; remember has no
                                // keys, so these sizes are computed once and kept across
                                // recompositions.
                                with(density) {
                                    val containerSize = windowInfo.containerSize
                                    val maxWidth = containerSize.width.toDp()
                                    val configRatio = 0.5641026f
                                    val maxHeight = (containerSize.width * configRatio).toDp()
                                    val analysisTargetWidth = containerSize.width
                                    val analysisTargetHeight =
                                        (analysisTargetWidth * configRatio).toInt()
                                    TopicAttachmentConfigData(
                                        topicItemWidthInDp = maxWidth,
                                        topicItemHeightInDp = maxHeight,
                                        topicItemWidthInPx = analysisTargetWidth,
                                        topicItemHeightInPx = analysisTargetHeight,
                                        isShowVideoController = false
                                    )
                                }
                            }
                            TopicsListComposable(
                                modifier = Modifier.fillMaxSize(),
                                topicsViewModel = viewModel,
                                topicViewModel = topicViewModel,
                                attachmentDimensionData = topicAttachmentConfigData,
                                forumExoPlayerPool = exoPlayerPool,
                                onPreloadDataFrom = { startPosition ->
                                    viewModel.preloadDataOfTopicItemsFrom(startPosition)
                                },
                                onLoadMoreTopics = { position, isVisibility ->
                                    if (position == 1 && isVisibility) {
                                        // More topics load only when the reported position is 1
                                        // and it is visible; every other callback is ignored.
                                        viewModel.loadTopics()
                                    }
                                },
                                isDarkMode = isDarkMode()
                            )
                        }
                    }
                }
            }
        }
    }

    private fun collectUiState() {
        viewModel?.let { viewModel ->
            when (tabId) {
                // Forums tab
                1 ->
                    collectFlowWithinLifeCycleSafe(viewModel.forumsUiState) {
                        // Loading takes priority over an error, and an error takes priority over
                        // the list, so a stale error text is never shown while a reload is
                        // running.
                        if (it.isLoading) {
                            showLoading()
                        } else if (it.errorMessage.isNotBlank()) {
                            showError(it.errorMessage)
                        } else {
                            showForums(it.forums)
                        }
                    }

                // No flow is collected for the topics tab; the Compose list reads the view model
                // directly, so only the visibility is set here.
                2 -> {
                    // TOPIC TAB - Only hide unnecessary views, let ComposeView render naturally
                    view?.findViewById<View>(R.id.loading_view)?.visibility = View.GONE
                    view?.findViewById<TextView>(R.id.tv_error)?.visibility = View.GONE
                    view?.findViewById<RecyclerView>(R.id.rv_forum_tags)?.visibility = View.GONE
                    view?.findViewById<ComposeView>(R.id.compose_view)?.visibility = View.VISIBLE
                }

                // Tags tab
                3 ->
                    collectFlowWithinLifeCycleSafe(viewModel.tagsUiState) {
                        if (it.isLoading) {
                            showLoading()
                        } else if (it.errorMessage.isNotBlank()) {
                            showError(it.errorMessage)
                        } else {
                            showTags(it.tags)
                        }
                    }
            }
        }
    }

    private fun collectNavigationState() {
        // Collected from the CREATED state, which is passed explicitly and differs from the calls
        // in collectUiState.
        viewModel?.let { viewModel ->
            collectFlowWithinLifeCycleSafe(
                viewModel.topicsNavigationState,
                Lifecycle.State.CREATED,
            ) { navigationState ->
                when (navigationState) {
                    is ForumTopicNavigationState.OpenTopicScreen -> {
                        // The topic is passed both as Gson JSON and as separate id and title
                        // strings, under the keys the TopicFragment bundle is built with.
                        val bundle = Bundle().apply {
                            putString(
                                "topic",
                                Gson().toJson(navigationState.topic)
                            )
                            putString(
                                "topicID",
                                navigationState.topicId.toString()
                            )
                            putString(
                                "topicTitle",
                                navigationState.topic.title,
                            )
                        }
                        (activity as? MainActivity)?.safeNavigateToId(
                            R.id.TopicFragment,
                            bundle
                        )
                        // Runs whether or not the activity is a MainActivity, so the request is
                        // cleared either way and is not handled again on the next collection.
                        viewModel.resetTopicsNavigationState()
                    }

                    else -> {}
                }
            }
        }
    }
}
