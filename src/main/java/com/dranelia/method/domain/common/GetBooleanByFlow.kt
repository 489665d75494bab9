/*
 * Wraps an upstream preferences flow as a boolean flow; each collection collects upstream again
 * through a fresh GetBooleanByCollector.
 */
package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal fun getBooleanByFlow(upstream: Flow<Preferences>, key: String): Flow<Boolean> = object : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(GetBooleanByCollector(collector, key))
}
