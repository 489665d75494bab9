package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.utils.ApiSwitcher

/**
 * Same lambda order as the delete path: dotNetApi first, draneliaApi second.
 */
internal suspend fun RemoteProgramDataSourceImpl.fetchAllProgramsResponse() =
    ApiSwitcher.selectApiResponse(
        { getAllProgramsDotNetCall() },
        { getAllProgramsApiCall() }
    )
