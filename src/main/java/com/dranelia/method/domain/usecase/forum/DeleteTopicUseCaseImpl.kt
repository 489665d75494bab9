/*
 * Implements topic deletion by forwarding topicId and deleteType to the matching ForumRepository
 * method, deleteTopic or deleteTopicDotNet. It returns the repository's ApiState flow untouched.
 */
package com.dranelia.method.domain.usecase.forum

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.repositories.ForumRepository
import kotlinx.coroutines.flow.Flow

class DeleteTopicUseCaseImpl(private val repository: ForumRepository) : DeleteTopicUseCase {
    override fun deleteTopic(topicId: String, deleteType: String): Flow<ApiState<Unit>> =
        repository.deleteTopic(topicId,deleteType)

  override fun deleteTopicDotNet(topicId: String, deleteType: String): Flow<ApiState<Unit>> =
        repository.deleteTopicDotNet(topicId,deleteType)

}
