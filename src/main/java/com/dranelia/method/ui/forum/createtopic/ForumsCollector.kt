/*
 * Turns each forum-list API state into the create-topic screen's forums state in the view model's
 * screen data flow. Loading and errors only change the loading flag and message. A success
 * rebuilds the item list and also replaces the view model's forum cache with the same filtered
 * forums. Selection comes from the view model's selected forum id, read when the success arrives.
 */
package com.dranelia.method.ui.forum.createtopic

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.Forum
import com.dranelia.method.model.forum.ForumDataResponse
import com.dranelia.method.ui.forum.createTopicV2.model.CreateTopicForumItemData
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ForumsCollector(
    private val viewModel: CreateTopicViewModel
) : FlowCollector<ApiState<ForumDataResponse>> {

    override suspend fun emit(value: ApiState<ForumDataResponse>) {
        when (val apiState = value) {

            is ApiState.Loading -> {
                // Only the flag changes, so earlier items and any old error stay shown while
                // loading.
                viewModel._screenUiData.update { data ->
                    data.copy(
                        forumsState = data.forumsState.copy(
                            isLoading = true,
                        )
                    )
                }
            }

            is ApiState.Error -> {
                // A blank server message falls back to a fixed text, and earlier items stay in
                // place.
                viewModel._screenUiData.update { data ->
                    data.copy(
                        forumsState = data.forumsState.copy(
                            isLoading = false,
                            error = apiState.message.ifBlank {
                                "Unable to load Forums data"
                            }
                        )
                    )
                }
            }

            is ApiState.Success -> {
                val response = apiState.data
                // Null forums are dropped and a missing list becomes empty, so a success with no
                // forums clears the items.
                val forumList = response.forums?.filterNotNull().orEmpty()

                val cacheList = ArrayList<Forum>()
                val uiList = ArrayList<CreateTopicForumItemData>()
                val forumIds = HashSet<Int>()

                // Forums without an id are skipped; e.g. ids [3, null, 3, 1, 7] give cache and
                // items for 3 and 7, in input order.
                forumList.forEach { forum ->
                    val forumId = forum.id ?: return@forEach

                    // Removes Duplicates
                    if (!forumIds.add(forumId)) return@forEach

                    // Skips forum ids 1 and 2
                    if (forumId == 1 || forumId == 2) return@forEach

                    // Add to lists
                    cacheList.add(forum)

                    val title = forum.title.orEmpty().trim()
                    // Only the forum whose id equals the selected id is marked, so an unknown
                    // selection marks none.
                    val isDefaultShown = forumId == viewModel.atomicSelectedForumId.get()
                    uiList.add(
                        CreateTopicForumItemData(
                            forumId = forumId,
                            forumName = title,
                            isSelected = isDefaultShown
                        )
                    )
                }

                viewModel.cacheForums = cacheList
                viewModel._screenUiData.update { data ->
                    data.copy(
                        forumsState = data.forumsState.copy(
                            items = uiList.toImmutableList(),
                            isLoading = false,
                            error = ""
                        )
                    )
                }
            }
        }
    }
}
