/*
 * Collector that turns each preferences snapshot into one boolean, passed on to the wrapped
 * downstream collector.
 */
package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

import kotlinx.coroutines.flow.FlowCollector

internal class GetBooleanByCollector(
    private val collector: FlowCollector<Boolean>,
    private val key: String
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key emits false, which downstream cannot tell apart from a stored false.
        collector.emit(value[booleanPreferencesKey(key)] ?: false)
    }
}
