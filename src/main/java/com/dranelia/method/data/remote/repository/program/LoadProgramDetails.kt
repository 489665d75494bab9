/*
 * Loads program details through ApiSwitcher.selectApiResponse, which is given two fetchers and
 * picks one.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.base.androidComponent.utils.ApiSwitcher

internal suspend fun RemoteProgramRepositoryImpl.loadProgramDetails(
    programId: Int,
    isFromByProgramScreen: Boolean
) = ApiSwitcher.selectApiResponse(
    {
        // Only this fetcher receives the screen flag.
        fetchProgramDetailsFromProgramScreen(
            programId,
            isFromByProgramScreen
        )
    },
    { fetchProgramDetails(programId) }
)
