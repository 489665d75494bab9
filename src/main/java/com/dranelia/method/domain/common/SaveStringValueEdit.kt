/*
 * Edit transform that sets the string key named key to value in the MutablePreferences it
 * receives, replacing any prior string.
 */
package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal class SaveStringValueEdit(private val key: String, private val value: String) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[stringPreferencesKey(key)] = value
    }
}
