/*
 * Supplies the home screen's data. Each of the two fetch methods builds a flow that, when
 * collected, lets ApiSwitcher pick between the DraneliaDotNetApi call and the DraneliaApi call,
 * then emits one ApiState. A body becomes Success, an empty body becomes ApiState.unknownError(),
 * and a failure is mapped by toErrorApiState(). Preload caching is separate from the network path:
 * saving, reading and clearing go straight to DbClient, so callers choose when a fetched response
 * gets stored.
 */
package com.dranelia.method.data.remote.repository.dashboard

import com.valterel.nutrition_planner.utils.ApiHelper
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.data.local.DbClient
import com.dranelia.method.data.local.entities.PreloadEntity
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.model.home.DashboardRequest
import com.dranelia.method.model.home.DashboardResponse
import com.dranelia.method.model.home.PreloadProgramsAndWorkoutsResponse
import com.dranelia.method.network.base.ApiErrorConverter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Holds no state of its own; the two fetch methods share both API clients and the error converter.
 */
class HomeRepositoryImpl(
    private val draneliaApi: DraneliaApi,
    private val dotNetApi: DraneliaDotNetApi,
    private val apiErrorConverter: ApiErrorConverter,
    private val db : DbClient
) : HomeRepository {
    override fun fetchRemotePreloadData(): Flow<ApiState<PreloadProgramsAndWorkoutsResponse>> {
        // Nothing is requested until the flow is collected, and each new collector triggers a
        // fresh request.
        return flow {
            ApiHelper.launch(
                apiTag = "get_home_data",
                apiErrorConverter = apiErrorConverter,
                onRequest = {
                    ApiSwitcher.selectApiResponse(
                        { dotNetApi.preloadHomeData() },
                        { draneliaApi.preloadHomeData() },
                    )
                },
                onSuccess = { response ->
                    emit(ApiState.Success(response))
                },
                onSuccessBodyEmpty = {
                    emit(ApiState.unknownError())
                },
                onFail = { e ->
                    emit(e.toErrorApiState())
                }
            )
        }
    }

    override suspend fun cachePreloadData(cache: PreloadEntity): Boolean {
        return db.saveOrReplacePreloadData(cache)
    }

    /**
     * Passes the DbClient flow through unchanged, including its nullable element.
     */
    override fun getPreloadCache(): Flow<PreloadEntity?> {
        return db.getPreloadData()
    }

    override suspend fun clearPreloadCache(): Boolean {
        return db.clearPreloadData()
    }

    /**
     * Same shape as the preload fetch, except that the request object is passed to whichever
     * client ApiSwitcher selects.
     */
    override fun fetchDashboard(request: DashboardRequest): Flow<ApiState<DashboardResponse>> =
        flow {
            ApiHelper.launch(
                apiTag = "dashboardv2",
                apiErrorConverter = apiErrorConverter,
                onRequest = {
                    ApiSwitcher.selectApiResponse(
                        { dotNetApi.fetchDashboard(request) },
                        { draneliaApi.fetchDashboard(request) }
                    )
                },
                onSuccess = { response ->
                    emit(ApiState.Success(response))
                },
                onSuccessBodyEmpty = {
                    emit(ApiState.unknownError())
                },
                onFail = { e ->
                    emit(e.toErrorApiState())
                }
            )
        }
}
