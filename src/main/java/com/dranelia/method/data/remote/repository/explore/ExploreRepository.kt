/*
 * Declares the explore data operations for learn content, post comments and video watch progress;
 * every call returns a Flow of ApiState around its result type, with Unit where only the outcome
 * matters.
 */
package com.dranelia.method.data.remote.repository.explore

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.Comment
import com.dranelia.method.model.LearnCategory
import kotlinx.coroutines.flow.Flow

interface ExploreRepository {
    fun getLearn(): Flow<ApiState<List<LearnCategory>>>

    fun addPostComment(postId: String, comment: String, parentId: String): Flow<ApiState<Comment>>

    fun deletePostComment(commentId: String): Flow<ApiState<Unit>>

    /**
     * watchLater defaults to 0 when callers omit it.
     */
    fun markPostAsWatched(postId: String, videoId: String, totalDuration: String, watchLater: Int = 0): Flow<ApiState<Unit>>

    fun updateWatchingTime(postId: String, videoId: String, time: String): Flow<ApiState<Unit>>
}
