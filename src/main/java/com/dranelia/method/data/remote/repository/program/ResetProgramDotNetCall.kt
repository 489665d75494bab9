/*
 * Sends the reset request through the data source's .NET API client, which resetProgramSwitch
 * passes first to ApiSwitcher.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.api.request.ResetWorkoutPlanRequest

internal suspend fun resetProgramDotNetCall(
    impl: RemoteProgramDataSourceImpl,
    request: ResetWorkoutPlanRequest
) = impl.dotNetApi.resetProgram(request)
