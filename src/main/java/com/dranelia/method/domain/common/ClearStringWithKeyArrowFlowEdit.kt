/*
 * Returns a suspend edit block removing the string preference under key, written with an explicit
 * return and typed parameter.
 */
package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal fun clearStringWithKeyArrowFlowEdit(key: String): suspend (MutablePreferences) -> Unit {
    return { prefs: MutablePreferences ->
        prefs.remove(stringPreferencesKey(key))
    }
}
