/*
 * Keeps the signed-in user, per-username credential strings and loose key/value data in one
 * private SharedPreferences file, reached through a lazily built singleton. initialize must run
 * first: until then preferences is null, reads return null, false or empty, and writes are
 * skipped. The current user is stored as Gson JSON, and reading it also caches its auth key in the
 * companion and identifies the user to Gleap. checkUserSignedIn moves a user kept under an older
 * key to the current key by exchanging its token through ApiClient.
 */
package com.dranelia.method.utils

import android.content.Context
import android.content.SharedPreferences
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import io.gleap.Gleap
import io.gleap.GleapSessionProperties
import kotlinx.coroutines.delay

class DataManager {
    companion object {
        var preferences: SharedPreferences? = null

        val instance: DataManager by lazy { DataManager() }

        /** the Java-style accessor most callers use */
        @JvmName("sharedInstance")
        fun getInstance(): DataManager = instance
        /**
         * Cached auth key, where empty means unknown and makes the authKey getter reload it;
         * saving, reading and logging out all overwrite it.
         */
        private var _authKey = ""

        val authKey: String
            get() {
                // The reload goes through getCurrentUser, so it also calls Gleap; with no stored
                // user the cache stays empty and every access reads again.
                if (_authKey.isBlank()) {
                    val user = instance.getCurrentUser()
                    _authKey = user?.authKey ?: ""
                }

                return _authKey
            }

        var fcmToken = ""

        /** Set after a reward; the profile screen then opens its Subscriptions tab once and clears it. */
        var reward = false

        /** the Java-style accessor some callers use */
        @JvmName("currentFcmToken")
        fun getFcmToken(): String = fcmToken
    }

    fun initialize(context: Context?) {
        preferences = context?.getSharedPreferences(
            "MODEL_PREFERENCES",
            Context.MODE_PRIVATE
        )
    }

    /**
     * Stored as given under "kUser:<username>", so each username has its own entry and a second
     * save overwrites it; both writes use asynchronous apply.
     */
    fun saveCurrentUserCredentials(
        username: String,
        encryptedString: String
    ) {
        saveLastUsername(username)

        preferences?.let {
            it.edit().apply {
                putString("kUser:$username", encryptedString)
            }.apply()
        }
    }

    /**
     * Clears the last username even when it names a different user.
     */
    fun clearCurrentUserCredentials(
        username: String
    ) {
        clearLastUsername()

        preferences?.let {
            it.edit().apply {
                remove("kUser:$username")
            }.apply()
        }
    }

    fun saveLastUsername(
        username: String,
    ) {
        preferences?.let {
            it.edit().apply {
                putString("kLastUsername", username)
            }.apply()
        }
    }

    val lastUsername: String?
        @JvmName("lastUsernameValue") get() = getLastUsername()

    fun getLastUsername(): String? {
        return preferences?.getString("kLastUsername", null)
    }

    fun clearLastUsername() {
        preferences?.let {
            it.edit().apply {
                remove("kLastUsername")
            }.apply()
        }
    }

    fun getCurrentUserCredentials(
        username: String
    ): String? {
        return preferences?.getString("kUser:$username", null)
    }

    /**
     * The cached key is set before the asynchronous write, so authKey is current at once; a null
     * key is cached as empty.
     */
    fun saveCurrentUser(user: User) {
        _authKey = user.authKey ?: ""
        val json = Gson().toJson(user)

        preferences?.let {
            it.edit().apply {
                putString("kCurrentUser2", json)
            }.apply()
        }
    }

    /**
     * commit writes before returning; after a 100 ms pause the stored string is read back and
     * compared with the JSON. Without preferences, "" is compared with JSON of at least "{}",
     * giving false.
     */
    suspend fun saveCurrentUserSynchronously(user: User): Boolean {
        _authKey = user.authKey ?: ""
        val json = Gson().toJson(user)
        preferences?.let {
            it.edit().apply {
                putString("kCurrentUser2", json)
            }.commit()
        }
        delay(100)
        return preferences?.getString("kCurrentUser2", "") ?: "" == json
    }

    val currentUser: User?
        @JvmName("currentUserValue") get() = getCurrentUser()

    /**
     * Parses the stored JSON on each call, and a blank auth key counts as signed out and gives
     * null. Each successful parse updates the cached key and identifies the user to Gleap. If
     * Gleap throws, the error is logged and the user is still returned; a parse failure returns
     * null.
     */
    fun getCurrentUser(): User? {
        preferences?.let {
            it.getString("kCurrentUser2", null)?.let { json ->
                var user: User? = null
                try {
                    user = Gson().fromJson(json, User::class.java)
                    _authKey = user?.authKey ?: ""
                    val authKey = _authKey
                    if (authKey.isBlank()) return null

                    val gleapProperties = GleapSessionProperties()
                    gleapProperties.setEmail(user?.userEmail.ifNullOrBlank { "no_email" })
                    gleapProperties.name = user?.displayName ?: ""

                    gleapProperties.avatar = user?.avatar ?: ""

                    Gleap.getInstance().identifyUser(
                        getGleapUserId(user!!),
                        gleapProperties
                    )
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                }

                return user
            }
        }

        return null
    }

    /**
     * Uses the id, falling back through ifNullOrBlank to the email and then, if still blank, the
     * name, always with the prefix: id "42" gives "User_42".
     */
    private fun getGleapUserId(user: User): String {
        var userId = user.id.ifNullOrBlank { user.userEmail ?: "" }

        if (userId.isBlank()) userId = user.name ?: ""

        return "User_$userId"
    }

    fun getCurrentFreeUser(): String {
        return preferences?.getString("kCurrentFreeUser", "") ?: ""
    }

    /**
     * Reads the older "kCurrentUser" record with no blank-key check or Gleap call; malformed JSON
     * makes Gson throw out of this method.
     */
    private fun getPrevUser(): User? {
        preferences?.let {
            it.getString("kCurrentUser", null)?.let { json ->
                return Gson().fromJson(json, User::class.java)
            }
        }

        return null
    }

    /**
     * Answers at once when a current user with a non-empty key exists. Otherwise the older
     * record's key goes to ApiClient.replaceToken, and a non-empty "token" in the response data
     * replaces it before the user is saved under the current key. A failed call, missing token or
     * absent older user yields false.
     */
    fun checkUserSignedIn(
        completion: (Boolean) -> Unit
    ) {
        val currentUser = getCurrentUser()
        if (!currentUser?.authKey.isNullOrEmpty()) {
            completion(true)
            return
        }

        val prevUser = getPrevUser()
        if (prevUser == null || prevUser.authKey == null) {
            completion(false)
            return
        }

        ApiClient.replaceToken(
            token = prevUser.authKey ?: "",
            object : ApiClient.ApiRequestCallback {
                override fun onFailure(
                    code: Int?,
                    errCode: Int?,
                    message: String?,
                    response: ApiResponse?
                ) {
                    completion(false)
                }

                override fun onResponse(response: ApiResponse?) {
                    val token = response?.data?.asJsonObject?.get("token")?.asString
                    if (!token.isNullOrEmpty()) {
                        prevUser.authKey = token

                        saveCurrentUser(prevUser)

                        // Dropping the old record after saving lets later calls take the fast path
                        // instead of exchanging the token again.
                        preferences?.let {
                            it.edit().apply {
                                remove("kCurrentUser")
                            }.apply()
                        }

                        completion(true)
                    } else {
                        completion(false)
                    }
                }
            }
        )
    }

    /**
     * The current user is removed with a blocking commit before the cached key is reset, so
     * authKey cannot reload it from disk. An exception stops the remaining steps and is only
     * logged.
     */
    fun logoutUser() {
        try {
            Gleap.getInstance().clearIdentity()

            preferences?.let { shared ->
                shared.edit()
                    .apply { remove("kCurrentUser2") }
                    .commit()
            }

            _authKey = ""

            // Everything else stored is cleared too, except the fingerprint sign-in's last username
            // and saved credentials, which the login screen reads once signed out.
            preferences?.let { shared ->
                shared.edit().apply {
                    // Keys come from the file's current contents; removals are staged on the
                    // editor and take effect together at commit.
                    shared.all.keys
                        .filterNot { it == "kLastUsername" || it.startsWith("kUser:") }
                        .forEach { remove(it) }
                }.commit()
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    fun setBoolean(key: String, value: Boolean) {
        preferences?.let {
            it.edit().apply {
                putBoolean(key, value)
            }.commit()
        }
    }

    fun getBoolean(key: String): Boolean {
        return preferences?.getBoolean(key, false) ?: false
    }

    /**
     * Arguments run json then key, the reverse of saveJsonV2, which also writes with blocking
     * commit rather than apply.
     */
    fun saveJson(json: String, key: String) {
        preferences?.let {
            it.edit().apply {
                putString(key, json)
            }.apply()
        }
    }

    fun saveJsonV2(key: String, json: String) {
        preferences?.let {
            it.edit().apply {
                putString(key, json)
            }.commit()
        }
    }

    fun getJson(key: String): String? {
        return preferences?.getString(key, null)
    }

    fun clearByKey(key: String) {
        preferences?.let {
            it.edit().apply {
                remove(key)
            }.apply()
        }
    }
}
