/*
 * Declares user-program operations, each emitting ApiState values through a Flow.
 */
package com.dranelia.method.domain.usecase.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.Flow

interface UserProgramUseCase {
    /**
     * Both flags default to false, so a bare call asks for neither a forced refresh nor a cache
     * clear.
     */
    fun getUserPrograms(
        forceRefresh: Boolean = false,
        clearCacheFirst: Boolean = false
    ): Flow<ApiState<List<UserProgram>>>
    fun removeById(programId: String): Flow<ApiState<List<UserProgram>>>
    fun resetUserProgramById(programId: String): Flow<ApiState<Unit>>
}
