package com.dranelia.method.domain.usecase.forum

import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.Flow

/**
 * DeleteTopicUseCase
 * Interactor with the Repository to delete a topic
 * And return the ViewModel layer as a [Flow]
 */
interface DeleteTopicUseCase {
    /**
     * Both parameters are plain strings, forwarded as-is; nothing here validates deleteType.
     */
    fun deleteTopic(topicId: String,deleteType: String): Flow<ApiState<Unit>>
    fun deleteTopicDotNet(topicId: String,deleteType: String): Flow<ApiState<Unit>>
}
