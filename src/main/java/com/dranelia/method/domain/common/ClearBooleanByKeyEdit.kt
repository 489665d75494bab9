/*
 * Returns a suspend edit block that deletes the boolean preference stored under the given key.
 */
package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal fun clearBooleanByKeyEdit(key: String): suspend (MutablePreferences) -> Unit = { prefs ->
    prefs.remove(booleanPreferencesKey(key))
}
