/*
 * Returns the fragment's host activity, or null when reading it throws any exception.
 */
package com.valterel.nutrition_planner.extension.androidComponent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.dranelia.method.log.printDebugStackTrace

@Deprecated("Replace with Fragment.getSafeActivityV2() in the module :common:androidHelper")
fun Fragment.getSafeActivity(): FragmentActivity? {
    return try {
        this.activity
    } catch (e: Exception) {
        // Callers cannot tell a failure from a fragment with no activity.
        e.printDebugStackTrace()
        null
    }
}
