/*
 * Emits, for each preferences snapshot, the long stored under key to the wrapped collector.
 */
package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey

import kotlinx.coroutines.flow.FlowCollector

internal class GetLongValueByCollector(
    private val collector: FlowCollector<Long>,
    private val key: String,
    private val defaultValue: Long
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent entry emits defaultValue instead, so downstream never receives null.
        collector.emit(value[longPreferencesKey(key)] ?: defaultValue)
    }
}
