/*
 * Stores the current user and other JSON strings in one private SharedPreferences file, and
 * supplies a text watcher for decimal input. Call initialize first: until then `preferences` is
 * null, reads return null and writes do nothing. The user is kept as JSON under KEY_USER.
 * currentUser and setAuthKey parse it with Gson and copy a non-blank auth key into the shared
 * authKey field, while currentUserId reads only its "id" with org.json.
 */
package com.valterel.nutrition_planner.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import org.json.JSONObject
import org.json.JSONTokener

class DietDataManager {

    companion object {
        val instance: DietDataManager by lazy { DietDataManager() }
        /**
         * Lives in the companion, so every instance and the static helpers share one preferences
         * file.
         */
        var preferences: SharedPreferences? = null

        private const val KEY_USER = "kCurrentUser2"

        const val NUTRITION_HOME_TOUR_KEY = "NutritionHomeTour"

        var authKey = ""
        var fcmToken = ""

        fun setAuthKey() {
            preferences?.getString(KEY_USER, null)?.let {
                val user = Gson().fromJson(it, User::class.java)
                // A missing or blank key leaves the previously stored authKey unchanged.
                user.authKey?.takeIf { key -> key.isNotBlank() }?.let { authKey -> DietDataManager.authKey = authKey }
            }
        }
    }

    fun initialize(context: Context?) {
        preferences = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
    }

    val currentUserId: String?
        get() {
            preferences?.getString(KEY_USER, null)?.let {
                // Throws if the stored value is not a JSON object, or if it has no "id".
                val json = JSONTokener(it).nextValue() as JSONObject
                return json.getString("id")
            }
            return null
        }

    // Accepts both ',' and '.' as decimal separator and keeps only the first one
    val decimalTextWatcher: TextWatcher
        get() = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // For example, "12,5" becomes "12.5", and "1.2.3" splits into "1." and "23", giving
            // "1.23". The replace call fires this method again, but by then there is one dot and
            // no comma, so nothing changes.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString() == "," || s.toString() == ".") {
                    s?.replace(0, s.length, "")
                    return
                }

                if (s.toString().contains(",") || s.toString().count { character -> character == '.' } > 1) {
                    val fixedString = s.toString().replace(",", ".")
                    val whole = fixedString.subSequence(0, fixedString.indexOf('.') + 1)
                    val fraction = fixedString.subSequence(fixedString.indexOf('.') + 1 , fixedString.length)
                        .toString().replace(".", "")
                    s?.replace(0, s.length, SpannableStringBuilder("$whole$fraction"))
                }
            }
        }


    fun saveJson(json: String, key: String) {
        preferences?.edit()?.putString(key, json)?.apply()
    }

    fun getJson(key: String): String? {
        return preferences?.getString(key, null)
    }

    val currentUser: User?
        get() {
            preferences?.getString(KEY_USER, null)?.let {
                var user: User? = null
                return try {
                    user = Gson().fromJson(it, User::class.java)
                    user.authKey?.takeIf { authKey -> authKey.isNotBlank() }?.let { authKey -> Companion.authKey = authKey }
                    // This `authKey` is the shared field, so a key set earlier also counts. The
                    // user is returned only if some non-blank key is known.
                    if (authKey.isBlank()) null else user
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                    // Returns null when Gson itself threw.
                    user
                }
            }
            return null
        }
}
