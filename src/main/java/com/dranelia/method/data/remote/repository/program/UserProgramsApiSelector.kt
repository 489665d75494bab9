/*
 * Lets ApiSwitcher choose between the dotNetApi and draneliaApi user-program calls, with both
 * sharing one repository.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.model.UserProgram
import retrofit2.Response

internal class UserProgramsApiSelector(
    private val repository: RemoteProgramRepositoryImpl
) {
    /**
     * The result is nullable, so callers must handle null as well as failed responses. Each lambda
     * creates a fresh call object only when it runs.
     */
    suspend fun select(): Response<BaseApiResponse<List<UserProgram>>>? =
        ApiSwitcher.selectApiResponse(
            newApi = { DotNetUserProgramsCall(repository).invoke() },
            oldApi = { DraneliaUserProgramsCall(repository).invoke() }
        )
}
