/*
 * Signs the user up for a challenge forum and can put a topic's sign-up state back after an error.
 * callApiSignUpChallengeLambda takes the forum id from the challenge data and builds two lazy
 * repository calls. ApiSwitcher picks one of them, and each resulting state goes through
 * apiHandler and catchExceptionV3 to SignUpChallengeCollector. signUpChallengeOnError takes an
 * error state, shows a toast and resets the matching topic to UNSIGNED_UP.
 */
package com.dranelia.method.ui.forum

import com.valterel.nutrition_planner.utils.NPApiClient
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV3
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.domain.config.ChallengeEventData
import com.dranelia.method.ui.forum.model.ChallengeEventState
import com.dranelia.method.ui.forum.model.TopicItemUiData

import kotlinx.coroutines.flow.Flow

internal suspend fun ForumViewModel.callApiSignUpChallengeLambda(challengeEventData: ChallengeEventData?, topicId: Int){
    val forumId = challengeEventData?.challengeForumId
    // Null challenge data and a null challengeForumId both end here, with a toast and no request.
    if(forumId == null) {
        showBottomToast(R.string.failed_to_sign_up_challenge_you_might_wait_a_moment_or_close_then_reopen)
        return
    }

    // These are lambdas, so only the flow ApiSwitcher selects is ever built; both send
    // NPApiClient.authKey and the same forumId.
    val clientFunc: () -> Flow<ApiState<Unit>> = {
    lazyForumRepository.get().registerChallengeDotNet(
        NPApiClient.authKey,
        forumId,
    )
    }

    val serverFunc: () -> Flow<ApiState<Unit>> = {
        lazyForumRepository.get().registerChallenge(
            NPApiClient.authKey,
            forumId,
        )
    }

    // collect suspends the caller until the selected flow completes.
    ApiSwitcher.selectApiFlow(
        newApi = clientFunc,
        oldApi = serverFunc
    ).let { apiFlow ->
        apiHandler.handleRequest(apiFlow)
            .catchExceptionV3()
            .collect(SignUpChallengeCollector(
                viewModel = this,
                topicId = topicId,
                challengeForumId = forumId
            ))
    }
}

fun signUpChallengeOnError(model: ForumViewModel, topicId: Int, state: ApiState.Error){
    // A null or blank server message, such as "" or "  ", falls back to the localized failure
    // text.
    val toast = state.message.takeIf { !it.isNullOrBlank() }
        ?: model.appContext.getString(R.string.failed_to_sign_up_challenge_you_might_wait_a_moment_or_close_then_reopen)

    model.showBottomToast(toast)
    val dataManager = model.lazyForumDataManager.get()
    // Only TopicItemUiData items with a non-null signupChallengeState change; every other item is
    // returned as it was.
    dataManager.updateTopicUiItemsOnForums(topicId) { item ->
        (item as? TopicItemUiData)?.let { topicUiData ->
            val oldSignUpState = topicUiData.signupChallengeState
            oldSignUpState?.let {
                topicUiData.copy(
                    signupChallengeState = it.copy(
                        state = ChallengeEventState.UNSIGNED_UP
                    )
                )
            } ?: item
        } ?: item
    }
}
