/*
 * Helpers that read and clear SavedStateHandle entries without throwing. The observer consumes
 * each non-null value by removing its key, so a result passed back through the handle is handled
 * once.
 */
package com.dranelia.method.androidHelper.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import com.dranelia.method.log.printDebugStackTrace

inline fun <reified T> SavedStateHandle?.observeAsLiveDataSafe(
    key: String,
    fragment: Fragment?,
    crossinline block: (T?) -> Unit,
) {
    if (this == null || fragment == null) return

    try {
        getLiveData<T>(key)
            .observe(
                fragment,
                Observer {
                    // Null values are still passed to block, but they leave the key in place.
                    if (it != null) {
                        remove<T>(key)
                    }

                    block.invoke(it)
                }
            )
    } catch (ex: Exception) {
        printDebugStackTrace(ex)
    }
}

inline fun <reified T> SavedStateHandle.removeKeySafe(key: String) {
    try {
        if (contains(key)) remove<T>(key)
    } catch (ex: Exception) {
        printDebugStackTrace(ex)
    }
}
