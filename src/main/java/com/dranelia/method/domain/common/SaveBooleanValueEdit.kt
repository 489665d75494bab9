/*
 * Edit transform for DataStore: invoking it stores value under the boolean key named key,
 * overwriting whatever boolean was there.
 */
package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal class SaveBooleanValueEdit(private val key: String, private val value: Boolean) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[booleanPreferencesKey(key)] = value
    }
}
