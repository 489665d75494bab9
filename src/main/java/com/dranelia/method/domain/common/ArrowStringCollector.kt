/*
 * Adapts each upstream value, cast to Preferences, into the string stored under key, forwarding
 * null when the key is absent.
 */
package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class ArrowStringCollector<T>(
    private val collector: FlowCollector<String?>, private val key: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Preferences)[stringPreferencesKey(key)])
    }
}
