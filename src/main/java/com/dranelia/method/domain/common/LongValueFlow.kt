package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LongValueFlow(
    private val flow: Flow<Preferences>, private val key: String, private val defaultValue: Long
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        // Cold flow: each collect re-collects the upstream Preferences with a fresh
        // GetLongValueByCollector.
        flow.collect(GetLongValueByCollector(collector, key, defaultValue))
    }
}
