package com.mivivex

import android.content.Context
import android.content.SharedPreferences

/**
 * Handles the sharedPreferences of ShowcaseView
 *
 */
class ShowcasePreferences(private val context: Context) {

    /**
     * Save the status that the showcase for key is shown
     */
    fun save(key: String?) {
        // Null or blank keys are never stored, so a showcase without a key is never remembered as
        // shown.
        if (!key.isNullOrBlank()) {
            val sharedPreferences: SharedPreferences =
                context.getSharedPreferences(
                    SHOWCASE_VIEW_JETPACK,
                    Context.MODE_PRIVATE
                )
            with(sharedPreferences.edit()) {
                putBoolean(key, true)
                // apply writes to disk in the background but updates the in-memory values at once,
                // so isDisplayed sees true immediately.
                apply()
            }
        }
    }

    /**
     * Read if the showcase for this key
     * is already shown in the past or not
     */
    fun isDisplayed(key: String?): Boolean {
        if (!key.isNullOrBlank()) {
            val sharedPreferences: SharedPreferences =
                context.getSharedPreferences(
                    SHOWCASE_VIEW_JETPACK,
                    Context.MODE_PRIVATE
                )
            return sharedPreferences.getBoolean(key, false)
        }
        return false
    }

    companion object {
        // Name of the SharedPreferences file
        const val SHOWCASE_VIEW_JETPACK = "DRANELIA_SHOWCASE_VIEW_JETPACK"
    }
}
