/*
 * Stores value under the long key named key each time this edit transform is invoked on a
 * MutablePreferences.
 */
package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

internal class SaveLongValueEdit(private val key: String, private val value: Long) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[longPreferencesKey(key)] = value
    }
}
