/*
 * Loads the signed-in user, stored as JSON in the private model preferences file. When that user
 * has a non-blank auth key, it identifies them again with Gleap before returning them.
 * getCurrentUser is the entry point, getSharedPreferences opens the store and getGleapUserId
 * builds the Gleap identifier. Any exception while reading or parsing is logged and yields null.
 */
package com.dranelia.method.common.dataHelper.data

import android.content.Context
import android.content.SharedPreferences
import com.dranelia.method.common.dataHelper.constants.PrefConstants
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import io.gleap.Gleap
import io.gleap.GleapSessionProperties
import javax.inject.Inject

class AppDataManager @Inject constructor() {
    fun getCurrentUser(context: Context): User? {
        try {
            val currentUserJson = getSharedPreferences(context).getString(PrefConstants.KEY_SHARED_PREF_CURRENT_USER, null)
            // Gson returns null for a null JSON string, so a missing preference gives a null user
            // rather than an exception.
            val currentUser = Gson().fromJson(currentUserJson, User::class.java)
            // Reinitial gleap user with session
            if (currentUser?.authKey.isNullOrBlank().not()) {
                val gleapSessionProperties = GleapSessionProperties()
                gleapSessionProperties.email = currentUser?.userEmail.ifNullOrBlank { "no_email" }
                gleapSessionProperties.name = currentUser?.displayName ?: ""
                gleapSessionProperties.avatar = currentUser?.avatar ?: ""
                Gleap.getInstance().identifyUser(
                    /* userId = */ getGleapUserId(user = currentUser!!),
                    /* sessionProperties = */ gleapSessionProperties
                )
            }
            return currentUser
        } catch (exception: Exception) {
            exception.printDebugStackTrace()
            return null
        }
    }
    private fun getGleapUserId(user: User): String {
        // Tries id first, then email through ifNullOrBlank, then name if the result is still
        // blank; a user with none of these gives "User_".
        val userPrefix = user.id.ifNullOrBlank { user.userEmail.orEmpty() }.ifBlank { user.name.orEmpty() }

        return "User_$userPrefix"
    }

    private fun getSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(PrefConstants.SHARED_MODEL_PREFERENCES, Context.MODE_PRIVATE)
    }
}
