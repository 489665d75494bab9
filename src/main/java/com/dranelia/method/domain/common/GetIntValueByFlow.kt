/*
 * Exposes an upstream preferences flow as an int flow; every collection subscribes upstream and
 * emits key's value, or defaultValue when missing.
 */
package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal fun getIntValueByFlow(upstream: Flow<Preferences>, key: String, defaultValue: Int): Flow<Int> =
    object : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) =
            upstream.collect(GetIntValueByCollector(collector, key, defaultValue))
    }
