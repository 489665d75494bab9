/*
 * Maps cache freshness and a lookup result to one program state.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.data.local.entities.ProgramEntity
import com.dranelia.method.data.local.entities.toDomain
import com.dranelia.method.domain.model.program.Program

internal fun refreshCacheState(
    entity: ProgramEntity?,
    lastUpdateTimestamp: Long,
    cachedTimestamp: Long?,
): ApiState<Program> = when {
    // Freshness is checked before the entity. A cached time no newer than the last update gives
    // Loading, for example 100 against 100.
    cachedTimestamp.orZero() <= lastUpdateTimestamp -> ApiState.Loading
    entity == null -> ApiState.Error(message = "Program not found")
    else -> ApiState.Success(entity.toDomain())
}
