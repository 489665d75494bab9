// Stand-in for the unserved Firebase Remote Config SDK (com.google.firebase:firebase-config): only the members this app calls.
// Local state only, no network: values come from setDefaultsAsync; fetchAndActivate completes successfully with nothing new.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseRemoteConfig private constructor() {

    private val defaults = ConcurrentHashMap<String, String>()
    private val listeners = CopyOnWriteArrayList<ConfigUpdateListener>()

    /** Keeps the given values as the config's defaults (values are stored as their string form). */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        for ((key, value) in defaults) this.defaults[key] = value.toString()
        return Tasks.forResult(null)
    }

    /** No server: the task succeeds and reports that nothing new was activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun activate(): Task<Boolean> = Tasks.forResult(false)

    /** The value for [key], or "" when the key has no value. */
    fun getString(key: String): String = defaults[key] ?: ""

    fun addOnConfigUpdateListener(listener: ConfigUpdateListener): ConfigUpdateListenerRegistration {
        listeners.add(listener)
        return ConfigUpdateListenerRegistration { listeners.remove(listener) }
    }

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}

/** Keys whose values changed in a real-time update. */
class ConfigUpdate(val updatedKeys: Set<String>)

interface ConfigUpdateListener {
    fun onUpdate(configUpdate: ConfigUpdate)
    fun onError(error: FirebaseRemoteConfigException)
}

fun interface ConfigUpdateListenerRegistration {
    fun remove()
}

class FirebaseRemoteConfigException(message: String) : FirebaseException(message)
