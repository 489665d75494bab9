/*
 * Reads the string under key from each Preferences value it receives and passes it, or null when
 * absent, to the wrapped collector.
 */
package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

/**
 * Преобразовывает Flow<Preferences> в Flow<String?>
 * */
class StringByCollector<T>(
    private val collector: FlowCollector<String?>, private val key: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Preferences)[stringPreferencesKey(key)])
    }
}
