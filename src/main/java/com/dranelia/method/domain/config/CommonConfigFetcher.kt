/*
 * Contract for loading RemoteConfigData as a Flow of ApiState values, or reading a local copy that
 * may be null.
 */
package com.dranelia.method.domain.config

import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.Flow

interface CommonConfigFetcher {
    fun fetchConfig(): Flow<ApiState<RemoteConfigData>>
    suspend fun retrieveConfigLocalData(): RemoteConfigData?
}
