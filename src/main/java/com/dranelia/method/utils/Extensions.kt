/*
 * Holds small app-wide helpers. One sends a result back to the previous navigation screen through
 * its saved state, and another always reports that the build is not the store version. A constant
 * sets the smallest value that counts as a timestamp.
 */
package com.dranelia.method.utils

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.log.printDebugStackTrace

fun isNotStoreVersion(): Boolean {
    return false
}

/**
 * Writes data under key into the previous back stack entry's savedStateHandle, where the screen
 * below can read it on return. Nothing happens if the fragment is null, its activity is not
 * MainActivity, or there is no previous entry. Any exception is logged and shown as a long
 * "something went wrong" toast.
 */
fun <T> Fragment?.passResultToPreviousScreenInAppModule(key: String, data: T) {
    this?.let {
        try {
            (it.getSafeActivityV2() as? MainActivity)?.run {
                this
                    .navController
                    ?.previousBackStackEntry
                    ?.savedStateHandle
                    ?.set(key, data)
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            it.context?.apply {
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
            }
        }
    }
}

// A new value is considered a TIMESTAMP value when its value is greater than 100 Billion
const val TIMESTAMP_THRESHOLD: Long = 100000000000L
