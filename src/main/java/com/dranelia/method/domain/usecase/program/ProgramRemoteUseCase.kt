/*
 * Declares remote program operations that report progress as ApiState flows: switching programs
 * yields the user's program list, and deleting a custom program yields Unit.
 */
package com.dranelia.method.domain.usecase.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.flow.Flow

interface ProgramRemoteUseCase {
    fun switchProgram(programId: String): Flow<ApiState<List<UserProgram>>>
    suspend fun deleteCustomProgram(programId: Int): Flow<ApiState<Unit>>
}
