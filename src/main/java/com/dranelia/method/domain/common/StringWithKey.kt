/*
 * Sets a string value under a string-typed key inside a MutablePreferences edit.
 */
package com.dranelia.method.domain.common

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal suspend fun MutablePreferences.setStringWithKey(key: String, value: String) {
    set(stringPreferencesKey(key), value)
}
