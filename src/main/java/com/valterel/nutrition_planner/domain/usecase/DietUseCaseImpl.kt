package com.valterel.nutrition_planner.domain.usecase

import com.valterel.nutrition_planner.data.repository.getDietInfo.DietRepository
import com.valterel.nutrition_planner.domain.session.SessionManager
import com.valterel.nutrition_planner.model.DietData
import com.valterel.nutrition_planner.model.SetupCalculation
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/**
 * Implementation of [DietUseCase] that coordinates data retrieval for diet plans from
 * different sources using an API switching mechanism.
 *
 * This use case uses:
 * - [DietRepository]: Used to fetch data from the .NET and PHP APIs.
 * - [SessionManager]: Provides the user's authentication key.
 *
 * Each method uses the [ApiSwitcher.selectApiFlow] helper to decide which
 * API repository to call.
 */
class DietUseCaseImpl @Inject constructor(
    private val dotNetRepository: DietRepository,
    private val phpRepository: DietRepository,
    private val sessionManager: SessionManager
) : DietUseCase {

    override fun getDietInfo(): Flow<ApiState<DietData?>> {
        // flowOn moves the upstream, including the repository calls, onto Dispatchers.IO;
        // collectors keep their own context.
        return ApiSwitcher.selectApiFlow(
                {
                    // authKey is read when this lambda runs, not when getDietInfo is called.
                    dotNetRepository.getUserDietPlan(sessionManager.authKey)
                },
                {
                    phpRepository.getUserDietPlan(sessionManager.authKey)
                }
            ).catchSimply().flowOn(Dispatchers.IO)
    }

    /**
     * Unlike the other two methods, this one sends no auth key; only setupInfo reaches the
     * repository.
     */
    override fun updateDietPlan(setupInfo: String): Flow<ApiState<SetupCalculation>> {
        return ApiSwitcher.selectApiFlow(
                { dotNetRepository.updateDietPlan(setupInfo) },
                { phpRepository.updateDietPlan(setupInfo) }
            ).catchSimply().flowOn(Dispatchers.IO)
    }

    /**
     * Success carries Unit, so callers learn only the outcome and get no data back.
     */
    override fun updateUserDietPlan(setupInfo: String): Flow<ApiState<Unit>> {
        return ApiSwitcher.selectApiFlow(
                { dotNetRepository.updateUserDietPlan(setupInfo, sessionManager.authKey) },
                { phpRepository.updateUserDietPlan(setupInfo, sessionManager.authKey) }
            ).catchSimply().flowOn(Dispatchers.IO)
    }
}
