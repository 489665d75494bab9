package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.api.request.DeleteUserProgramRequest

/**
 * Passes the request straight to dotNetApi instead of draneliaApi.
 */
internal suspend fun RemoteProgramRepositoryImpl.deleteUserProgramFromDotNetApi(
    request: DeleteUserProgramRequest
) = dotNetApi.deleteUserProgram(request)
