package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.model.UserProgram
import retrofit2.Response

internal class DraneliaUserProgramsCall(
    private val repository: RemoteProgramRepositoryImpl
) {
    /**
     * Fetches the user's programs from draneliaApi and returns the raw Retrofit response.
     */
    suspend operator fun invoke(): Response<BaseApiResponse<List<UserProgram>>> =
        repository.draneliaApi.fetchUserPrograms()
}
