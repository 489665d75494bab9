package com.dranelia.method.data.remote.repository.explore

import com.valterel.nutrition_planner.utils.ApiHelper
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.model.Comment
import com.dranelia.method.model.LearnCategory
import com.dranelia.method.network.base.ApiErrorConverter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

class ExploreRepositoryImpl @Inject constructor(
    private val dotNetApi: DraneliaDotNetApi,
    private val apiErrorConverter: ApiErrorConverter,
) : ExploreRepository {

    /**
     * Each function returns a cold flow, so the request runs again on every collect and nothing
     * runs before collection.
     */
    override fun getLearn() = flow<ApiState<List<LearnCategory>>> {
        ApiHelper.launch(
            tag = "getlearn_v2",
            errorConverter = apiErrorConverter,
            block = dotNetApi::getLearn,
            // receives the whole response rather than its data
            onResponse = { emit(ApiState.success(it.data)) },
            onFailure = { emit(it.toErrorApiState()) },
        )
    }

    override fun markPostAsWatched(
        postId: String,
        videoId: String,
        totalDuration: String,
        watchLater: Int
    ) = flow<ApiState<Unit>> {
        // An error response still emits success(Unit), so collectors cannot tell it from a real
        // success; only onFailure yields an error state.
        ApiHelper.launch(
            tag = "add_watch",
            errorConverter = apiErrorConverter,
            block = {
                dotNetApi.markWatchedPostV2(postId, videoId, totalDuration, watchLater)
            },
            onSuccess = { emit(ApiState.success(it)) },
            onError = { emit(ApiState.success(Unit)) },
            onFailure = { emit(it.toErrorApiState()) }
        )
    }

    override fun updateWatchingTime(
        postId: String,
        videoId: String,
        time: String
    ) = flow<ApiState<Unit>> {
        // This uses the same "add_watch" tag as markPostAsWatched, and it also reports error
        // responses as success(Unit).
        ApiHelper.launch(
            tag = "add_watch",
            errorConverter = apiErrorConverter,
            block = {
                dotNetApi.updateWatchingTimeV2(postId, videoId, time)
            },
            onSuccess = { emit(ApiState.success(it)) },
            onError = { emit(ApiState.success(Unit)) },
            onFailure = { emit(it.toErrorApiState()) }
        )
    }

    override fun addPostComment(
        postId: String,
        comment: String,
        parentId: String
    ) = flow<ApiState<Comment>> {
        // Unlike the other calls here, an error response emits unknownError rather than success,
        // so a rejected comment reaches the caller as an error.
        ApiHelper.launch(
            tag = "add_post_comment",
            errorConverter = apiErrorConverter,
            block = {
                dotNetApi.addPostCommentV2(postId, comment, parentId)
            },
            onSuccess = { emit(ApiState.success(it)) },
            onFailure = { emit(it.toErrorApiState()) },
            onError = { emit(ApiState.unknownError()) }
        )
    }

    override fun deletePostComment(commentId: String) = flow<ApiState<Unit>> {
        ApiHelper.launch(
            tag = "delete_comment",
            errorConverter = apiErrorConverter,
            block = {
                dotNetApi.deleteExploreCommentsV2(commentId)
            },
            onSuccess = { emit(ApiState.success(it)) },
            onError = { emit(ApiState.success(Unit)) },
            onFailure = { emit(it.toErrorApiState()) }
        )
    }
}
