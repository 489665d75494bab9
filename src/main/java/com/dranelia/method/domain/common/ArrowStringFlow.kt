/*
 * Maps a Preferences flow to the nullable string stored under key; each collect starts its own
 * upstream collection through an ArrowStringCollector.
 */
package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ArrowStringFlow(
    private val flow: Flow<Preferences>,
    private val key: String
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(ArrowStringCollector(collector, key))
    }
}
