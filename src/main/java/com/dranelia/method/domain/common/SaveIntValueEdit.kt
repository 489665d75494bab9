/*
 * Edit transform for DataStore that puts value under the int key named key; it changes nothing
 * until invoked.
 */
package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

internal class SaveIntValueEdit(private val key: String, private val value: Int) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[intPreferencesKey(key)] = value
    }
}
