/*
 * Returns a suspend edit block that deletes the string preference stored under the given key.
 */
package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal fun clearStringByKeyEdit(key: String): suspend (MutablePreferences) -> Unit = { prefs ->
    prefs.remove(stringPreferencesKey(key))
}
