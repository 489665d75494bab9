package com.valterel.nutrition_planner.utils

import android.content.Context
import androidx.annotation.StringRes

/**
 * Resolves strings against the given Context, so they follow that Context's configuration.
 */
class ResourceHelper(private val context: Context) {
    /**
     * Returns string resource of provided resourceId
     * @param stringRes - int
     * */
    fun getString(@StringRes stringRes: Int): String {
        return context.getString(stringRes)
    }

    /**
     * Returns string resource of provided resourceId
     * @param stringRes - int
     * @param formatArgs - Object
     * */
    fun getString(@StringRes stringRes: Int, vararg formatArgs: Any?): String {
        // The number of formatArgs must cover the placeholders in the string, or formatting
        // throws.
        return context.getString(stringRes, *formatArgs)
    }
}
