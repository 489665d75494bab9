/*
 * Exposes the explore screen's remote calls as cold flows; each flow runs ApiHelper.launch with
 * the injected dotNetApi and apiErrorConverter when collected, and emits ApiState values from its
 * callbacks. Failures that isErrorResponse accepts become success for the watch, timing and delete
 * calls, but an unknown error when adding a comment. Every other failure goes through
 * toErrorApiState.
 */
package com.dranelia.method.data.remote.repository.explore

import com.valterel.nutrition_planner.utils.ApiError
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
     * A response whose data is null is emitted as a success with an empty list, so collectors
     * never receive a null list.
     */
    override fun getLearn() = flow<ApiState<List<LearnCategory>>> {
        ApiHelper.launch(
            apiTag = "getlearn_v2",
            apiErrorConverter = apiErrorConverter,
            onRequest = { dotNetApi.getLearn() },
            // receives the whole response rather than its data
            onSuccessFullBody = { emit(ApiState.success(it.data.orEmpty())) },
            onFail = { emit(it.toErrorApiState()) },
        )
    }

    override fun markPostAsWatched(
        postId: String,
        videoId: String,
        totalDuration: String,
        watchLater: Int
    ) = flow<ApiState<Unit>> {
        // A failure with code 200 passes isErrorResponse and is emitted as success(Unit), so the
        // caller sees the watch as recorded. A code of 400 or above, or the upgrade-version code,
        // is emitted as an error state instead.
        ApiHelper.launch(
            apiTag = "add_watch",
            apiErrorConverter = apiErrorConverter,
            onRequest = {
                dotNetApi.markWatchedPostV2(postId, videoId, totalDuration, watchLater)
            },
            onSuccess = { emit(ApiState.success(it)) },
            onFail = { if (it.isErrorResponse()) emit(ApiState.success(Unit)) else emit(it.toErrorApiState()) }
        )
    }

    override fun updateWatchingTime(
        postId: String,
        videoId: String,
        time: String
    ) = flow<ApiState<Unit>> {
        // Failures are handled as in markPostAsWatched, so a body-level failure is reported as
        // success(Unit).
        ApiHelper.launch(
            apiTag = "add_watch",
            apiErrorConverter = apiErrorConverter,
            onRequest = {
                dotNetApi.updateWatchingTimeV2(postId, videoId, time)
            },
            onSuccess = { emit(ApiState.success(it)) },
            onFail = { if (it.isErrorResponse()) emit(ApiState.success(Unit)) else emit(it.toErrorApiState()) }
        )
    }

    override fun addPostComment(
        postId: String,
        comment: String,
        parentId: String
    ) = flow<ApiState<Comment>> {
        // A body-level failure cannot be reported as success here because the flow must carry a
        // Comment, so it becomes ApiState.unknownError().
        ApiHelper.launch(
            apiTag = "add_post_comment",
            apiErrorConverter = apiErrorConverter,
            onRequest = {
                dotNetApi.addPostCommentV2(postId, comment, parentId)
            },
            onSuccess = { emit(ApiState.success(it)) },
            onFail = { if (it.isErrorResponse()) emit(ApiState.unknownError()) else emit(it.toErrorApiState()) }
        )
    }

    override fun deletePostComment(commentId: String) = flow<ApiState<Unit>> {
        // A body-level failure is still emitted as success(Unit), so collectors cannot tell it
        // apart from a completed deletion.
        ApiHelper.launch(
            apiTag = "delete_comment",
            apiErrorConverter = apiErrorConverter,
            onRequest = {
                dotNetApi.deleteExploreCommentsV2(commentId)
            },
            onSuccess = { emit(ApiState.success(it)) },
            onFail = { if (it.isErrorResponse()) emit(ApiState.success(Unit)) else emit(it.toErrorApiState()) }
        )
    }
}

/**
 * An answer the server gave with a failure code in its body (rather than a transport failure, an
 * HTTP error status, a logout or maintenance): ApiHelper reports both through onFail, and the
 * calls above treat the two differently.
 */
private fun ApiError.isErrorResponse(): Boolean = code in 0..399 && code != ApiError.errorUpgradeVersion().code
