/*
 * Fetches one coach's FAQ by handing ApiSwitcher.selectApiResponse two calls, one per API client,
 * and turns the FAQ response into a Success or Error state emitted to the collecting flow.
 */
package com.dranelia.method.data.remote.repository.general

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.data.local.entities.FAQsEntity
import com.dranelia.method.data.local.entities.toEntity
import com.dranelia.method.model.faq.FAQResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun GeneralRepositoryImpl.selectFAQbyCoachResponse(coachId: Int) = ApiSwitcher.selectApiResponse(
    { dotNetApi.fetchFAQbyCoach(coachId) },
    { draneliaApi.fetchFAQbyCoach(coachId) }
)

internal suspend fun FlowCollector<ApiState<FAQsEntity>>.emitFAQbyCoachResponse(coachId: Int, response: FAQResponse) {
    // The requested id is set on the response before conversion, so toEntity sees that id.
    response.coachId = coachId
    val entity = response.toEntity()
    // A null from toEntity is emitted as an error state, not a success.
    if (entity != null) {
        emit(ApiState.Success(entity))
    } else emit(ApiState.error(message = "Unable to parse data"))
}
