/*
 * Fetches the common config from the remote repository, converts it to domain data and caches it
 * as JSON under one data-store key. When the repository reports an error, the fetch falls back to
 * that cache. Loading states pass through unchanged, and retrieveConfigLocalData reads the same
 * key without any network call. Thrown exceptions other than CancellationException become an error
 * state, and the mapping runs on the IO dispatcher.
 */
package com.dranelia.method.domain.config

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.domain.common.AppDataStore
import com.google.gson.Gson
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class CommonConfigUseCaseImpl(
    private val gson: Gson,
    private val repository: GeneralRepository,
    private val dataStore: AppDataStore
) : CommonConfigFetcher {

    override suspend fun retrieveConfigLocalData(): RemoteConfigData? {
        // Only the first emitted value is read, and it is null if the stored flow completes
        // without emitting.
        val json = dataStore.getStringBy("KEY_CACHE_COMMON_CONFIG").firstOrNull()
        return gson.fromJsonOrNull(json ?: "", RemoteConfigData::class.java)
    }

    override fun fetchConfig(): Flow<ApiState<RemoteConfigData>> {
        return repository.fetchRemoteConfig()
            .map { state ->
                when (state) {
                    is ApiState.Loading -> ApiState.loading()
                    is ApiState.Success -> {
                        // A success with a null payload still caches and emits a default
                        // RemoteConfigData.
                        val formattedData = state.data?.toDomainData() ?: RemoteConfigData()
                        // The value is saved before it is emitted, so later error fallbacks and
                        // retrieveConfigLocalData read the latest successful config.
                        dataStore.saveObjAsStringByKey("KEY_CACHE_COMMON_CONFIG", formattedData)
                        ApiState.success(formattedData)
                    }
                    is ApiState.Error -> {
                        // Fall back to the cached config when the remote fetch fails
                        val json = dataStore.getStringBy("KEY_CACHE_COMMON_CONFIG").firstOrNull()
                        // A parsable cache turns the error into a success, so collectors see no
                        // failure; otherwise the repository's message is passed on.
                        gson.fromJsonOrNull(json ?: "", RemoteConfigData::class.java)
                            ?.let { ApiState.success(it) } ?: ApiState.error(message = state.message)
                    }
                }
            }
            .catch { if (it !is CancellationException) emit(ApiState.error(message = it.message.orEmpty())) }
            .flowOn(Dispatchers.IO)
    }
}
