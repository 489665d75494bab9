package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.api.request.DeleteUserProgramRequest

/**
 * Passes the request straight to draneliaApi; the dotNetApi counterpart takes the same type.
 */
internal suspend fun RemoteProgramRepositoryImpl.deleteUserProgramFromApi(
    request: DeleteUserProgramRequest
) = draneliaApi.deleteUserProgram(request)
