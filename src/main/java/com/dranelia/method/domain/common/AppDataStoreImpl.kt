package com.dranelia.method.domain.common

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Keep this single delegate: two DataStores active on one file fail.
 */
val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(name = "dranelia_datastore_preferences")
