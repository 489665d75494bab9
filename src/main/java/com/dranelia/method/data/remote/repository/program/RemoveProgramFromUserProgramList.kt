/*
 * Removes a program from the user's list by letting ApiSwitcher.selectApiResponse choose between
 * the dotNetApi and draneliaApi delete calls, which get the same request.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.api.request.DeleteUserProgramRequest
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher

internal suspend fun RemoteProgramRepositoryImpl.removeProgramFromUserProgramList(
    request: DeleteUserProgramRequest
) = ApiSwitcher.selectApiResponse(
    { deleteUserProgramFromDotNetApi(request) },
    { deleteUserProgramFromApi(request) }
)
