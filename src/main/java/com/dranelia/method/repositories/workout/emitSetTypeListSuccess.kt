/*
 * Cleans a set-type list response and emits it as a success state; null data yields an empty list.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.workout.GetSetTypeItemResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<List<GetSetTypeItemResponse>>>.emitSetTypeListSuccess(
    response: BaseApiResponse<List<GetSetTypeItemResponse>>
) {
    // De-duplicate by id before dropping entries with a blank id or code
    val data = response.data.orEmpty()
        .distinctBy { it?.id }
        .filter { !it?.id.isNullOrBlank() && !it?.code.isNullOrBlank() }
        .mapNotNull { it }

    // Dedup runs first, so [id a with blank code, id a with code X] keeps the blank one, then the
    // filter drops id a entirely.
    emit(ApiState.success(data))
}
