/*
 * Writes the given json string unchanged under the string key named key; no serialization or
 * validation happens in this class.
 */
package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal class SaveObjAsStringEdit(private val key: String, private val json: String) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[stringPreferencesKey(key)] = json
    }
}
