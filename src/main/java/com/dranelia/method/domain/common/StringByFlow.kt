/*
 * Wraps a Preferences flow so collectors receive only the nullable string under key, each collect
 * running the upstream through StringByCollector.
 */
package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringByFlow(
    private val flow: Flow<Preferences>,
    private val key: String
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(StringByCollector(collector, key))
    }
}
