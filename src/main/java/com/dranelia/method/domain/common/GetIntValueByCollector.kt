package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey

import kotlinx.coroutines.flow.FlowCollector

/** Emits the int stored under [key], or [defaultValue] when it is absent. */
internal class GetIntValueByCollector(
    private val collector: FlowCollector<Int>,
    private val key: String,
    private val defaultValue: Int
) : FlowCollector<Preferences> {
    /**
     * A stored value, even 0, wins over defaultValue; unchanged values are re-emitted per
     * snapshot.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value[intPreferencesKey(key)] ?: defaultValue)
    }
}
