/*
 * Stores typed key-value settings in a single Preferences DataStore and exposes them as suspend
 * writes and Flow reads. Every method reaches the store through the appDataStore getter, so all
 * share the one instance made by the file-level delegate. Suspend save and clear calls pass their
 * edit as a block to retryUpdateData. The Arrow variants return cold flows that wrap success or
 * the caught exception in Either, and writeBooleanWithKey reports failure as false. Readers map
 * the data flow to one key and substitute a value when it is absent.
 */
package com.dranelia.method.domain.common

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.dranelia.method.common.dataHelper.extensions.retryUpdateData
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * The delegate stays at top level so the whole process shares one DataStore for this file name,
 * since DataStore rejects two active instances over the same file.
 */
val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(name = "dranelia_datastore_preferences")

class AppDataStoreImpl(
    @ApplicationContext private val appContext: Context,
    private val gson: Gson
) : AppDataStore {

    // This is a getter rather than a stored field, and each access returns the delegate's cached
    // instance, so no extra store is created.
    private val appDataStore: DataStore<Preferences> get() = appContext.appDataStore

    // The edit runs inside the lambda handed to retryUpdateData along with 3, so that helper
    // decides when the write happens and supplies the return value.
    override suspend fun saveBooleanValueByKey(key: String, value: Boolean) =
        retryUpdateData({
            appDataStore.edit(SaveBooleanValueEdit(key = key, value = value))
        }, 3)

    // Removing a key that is not set leaves the preferences unchanged, so clearing twice is
    // harmless.
    override suspend fun clearBooleanByKey(key: String) =
        retryUpdateData({
            appDataStore.edit { mutablePreferences ->
                val preferencesKey = booleanPreferencesKey(key)
                mutablePreferences.remove(preferencesKey)
            }
        }, 3)

    // The flow emits now and after every store change, giving false while the key is unset, so an
    // unset key looks the same as a stored false.
    override fun getBooleanBy(key: String): Flow<Boolean> {
        val flowFromDataStore = appDataStore.data.map { preferences ->
            val preferencesKey = booleanPreferencesKey(key)
            preferences[preferencesKey] ?: false
        }
        return flowFromDataStore
    }

    override suspend fun saveLongValueByKey(key: String, value: Long) =
        retryUpdateData({
            appDataStore.edit(SaveLongValueEdit(key = key, value = value))
        }, 3)

    // For example, getLongValueBy("k", 0L) emits 0 until a long is saved under "k", then emits
    // that value.
    override fun getLongValueBy(key: String, defaultValue: Long): Flow<Long> {
        val flowFromDataStore = appDataStore.data.map { preferences ->
            val preferencesKey = longPreferencesKey(key)
            preferences[preferencesKey] ?: defaultValue
        }
        return flowFromDataStore
    }

    override suspend fun clearLongByKey(key: String) =
        retryUpdateData({
            appDataStore.edit { mutablePreferences ->
                val preferencesKey = longPreferencesKey(key)
                mutablePreferences.remove(preferencesKey)
            }
        }, 3)

    override fun getIntValueBy(key: String, defaultValue: Int): Flow<Int> {
        val flowFromDataStore = appDataStore.data.map { preferences ->
            val preferencesKey = intPreferencesKey(key)
            preferences[preferencesKey] ?: defaultValue
        }
        return flowFromDataStore
    }

    override suspend fun saveIntValue(key: String, value: Int) =
        retryUpdateData({
            appDataStore.edit(SaveIntValueEdit(key = key, value = value))
        }, 3)

    override suspend fun clearIntValueBy(key: String) =
        retryUpdateData({
            appDataStore.edit { mutablePreferences ->
                val intKey = intPreferencesKey(key)
                mutablePreferences.remove(intKey)
            }
        }, 3)

    override suspend fun saveStringValueByKey(key: String, value: String) =
        retryUpdateData({
            appDataStore.edit(SaveStringValueEdit(key = key, value = value))
        }, 3)

    // Serialization happens inside the block, and when toJsonOrNull yields null, orEmpty stores an
    // empty string under the key instead of removing it.
    override suspend fun saveObjAsStringByKey(key: String, obj: Any?) =
        retryUpdateData({
            val serializedObj = gson.toJsonOrNull(obj).orEmpty()
            appDataStore.edit(SaveObjAsStringEdit(key = key, json = serializedObj))
        }, 3)

    override suspend fun clearStringByKey(key: String) =
        retryUpdateData({
            appDataStore.edit { mutablePreferences ->
                val stringKey = stringPreferencesKey(key)
                mutablePreferences.remove(stringKey)
            }
        }, 3)

    // Emits null while the key is unset, unlike the boolean, long and int readers, which
    // substitute a value.
    override fun getStringBy(key: String): Flow<String?> {
        val flowFromDataStore = appDataStore.data.map { preferences ->
            val stringKey = stringPreferencesKey(key)
            preferences[stringKey]
        }
        return flowFromDataStore
    }

    // The flow is cold, so nothing is written until it is collected, and each collection repeats
    // the write before emitting one Right(Unit) or Left(error).
    override fun writeStringWithKeyArrowFlow(
        key: String,
        value: String
    ) = flow {
        try {
            appDataStore.edit { mutablePreferences ->
                mutablePreferences.setStringWithKey(key, value)
            }
            emit(Unit.right())
        } catch (error: Exception) {
            // On cancellation the flow ends without emitting an error
            if (error !is CancellationException) {
                emit(error.left())
            }
        }
    }

    // Unlike getStringBy, this takes one snapshot through firstOrNull and completes after one
    // emission: a missing key gives Right(null) and a read failure gives Left(error).
    override fun getStringArrowFlow(key: String) =
        flow {
            try {
                val value = appDataStore.data
                    .map { preferences ->
                        val stringKey = stringPreferencesKey(key)
                        preferences[stringKey]
                    }.firstOrNull()
                emit(value.right())
            } catch (error: Exception) {
                if (error !is CancellationException) {
                    emit(error.left())
                }
            }
        }

    override fun clearStringWithKeyArrowFlow(key: String) =
        flow {
            try {
                appDataStore.edit { mutablePreferences ->
                    val stringKey = stringPreferencesKey(key)
                    mutablePreferences.remove(stringKey)
                }
                emit(Unit.right())
            } catch (error: Exception) {
                if (error !is CancellationException) {
                    emit(error.left())
                }
            }
        }

    // The result comes back as a Boolean instead of an exception: true once the edit completes, or
    // false after the caught Exception is logged.
    override suspend fun writeBooleanWithKey(key: String, value: Boolean): Boolean {
        try {
            appDataStore.edit(WriteBooleanEdit(key = key, value = value))
            return true
        } catch (error: Exception) {
            error.printDebugStackTrace()
            return false
        }
    }
}
