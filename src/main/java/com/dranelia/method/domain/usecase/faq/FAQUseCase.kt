package com.dranelia.method.domain.usecase.faq

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.entities.FAQsEntity
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Use case for retrieving frequently asked questions (FAQ) for a specific coach.
 */
class FAQUseCase @Inject constructor(private val generalRepository: GeneralRepository) {
    /**
     * Retrieves the list of FAQs for a specific coach.
     *
     * @param coachId Unique identifier of the coach
     * @return Flow with the API state and the list of FAQs
     */
    operator fun invoke(coachId: Int): Flow<ApiState<FAQsEntity>> =
        generalRepository.fetchFAQbyCoach(coachId).catchSimply().map { res ->
            if (res is ApiState.Success) {
                val checkList = res.data
                // Stamps the requested coach on the entity before saving; res.data is the same
                // object, so the emitted result carries it too.
                checkList.coachId = coachId
                // The save runs before this Success state is passed on.
                withRetry(retryNumber = 10) { generalRepository.saveFAQsEntity(faqs = checkList) }
            }
            // Non-success states pass through unchanged.
            res
        }
}
