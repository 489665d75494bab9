/*
 * Returns a suspend edit block that deletes the int preference stored under the given key.
 */
package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

internal fun clearIntValueByEdit(key: String): suspend (MutablePreferences) -> Unit = { prefs ->
    prefs.remove(intPreferencesKey(key))
}
