/*
 * Tracks a challenge sign-up request for one topic and shows each state on that topic's forum
 * items. On Loading and Success, the forum data manager rewrites the sign-up state of matching
 * topic items to LOADING or SIGNED_UP, and errors go to signUpChallengeOnError. Other items, and
 * items without a sign-up state, are left unchanged. On success the cached current user is also
 * marked as signed up and saved, a toast is shown, and the challenge forum tab is reloaded from
 * page 1.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.forum.model.ChallengeEventState
import com.dranelia.method.ui.forum.model.ChallengeSignUpData
import com.dranelia.method.ui.forum.model.ForumTabItemData
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.usecases.LoadForumType
import com.dranelia.method.utils.DataManager
import kotlinx.coroutines.flow.FlowCollector

internal class SignUpChallengeCollector(
    private val viewModel: ForumViewModel,
    private val topicId: Int,
    private val challengeForumId: Int?
) : FlowCollector<ApiState<Unit>> {

    override suspend fun emit(value: ApiState<Unit>) {
        when (value) {
            is ApiState.Loading -> {
                // The transform runs over the forum items for topicId. Only topic items that
                // already carry a sign-up state are copied, so the loading state never adds a
                // sign-up block to an item that has none.
                viewModel.lazyForumDataManager.get().updateTopicUiItemsOnForums(
                    topicId = topicId
                ) { topicItemUiData: ForumTabItemData ->
                    if (topicItemUiData is TopicItemUiData && topicItemUiData.signupChallengeState != null) {
                        topicItemUiData.copy(
                            signupChallengeState = (topicItemUiData.signupChallengeState as ChallengeSignUpData).copy(
                                state = ChallengeEventState.LOADING
                            )
                        )
                    } else {
                        topicItemUiData
                    }
                }
            }
            is ApiState.Error -> signUpChallengeOnError(viewModel, topicId, value)
            is ApiState.Success -> {
                // The saved profile is the cached user with the flag set. With no cached user the
                // save is skipped, but the items are still marked SIGNED_UP.
                val user = DataManager.getInstance().currentUser
                if (user != null) {
                    viewModel.lazyUserRepository.get().saveUserProfileSynchronously(
                        user.copy(isSignedUpChallengeEvent = true)
                    )
                }
                viewModel.lazyForumDataManager.get().updateTopicUiItemsOnForums(
                    topicId = topicId
                ) { topicItemUiData: ForumTabItemData ->
                    if (topicItemUiData is TopicItemUiData && topicItemUiData.signupChallengeState != null) {
                        topicItemUiData.copy(
                            signupChallengeState = (topicItemUiData.signupChallengeState as ChallengeSignUpData).copy(
                                state = ChallengeEventState.SIGNED_UP
                            )
                        )
                    } else {
                        topicItemUiData
                    }
                }
                viewModel.showBottomToast(R.string.sign_up_challenge_successfully)
                // The reload comes last, after the item is already SIGNED_UP; a null
                // challengeForumId skips it.
                challengeForumId?.let {
                    viewModel.loadForumTabDataAtPage(
                        forumId = it,
                        pageToLoad = 1,
                        loadType = LoadForumType.RELOAD_FORUM_TAB
                    )
                }
            }
        }
    }
}
