/*
 * Returns a suspend edit block that deletes the long preference stored under the given key.
 */
package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

internal fun clearLongByKeyEdit(key: String): suspend (MutablePreferences) -> Unit = { prefs ->
    prefs.remove(longPreferencesKey(key))
}
