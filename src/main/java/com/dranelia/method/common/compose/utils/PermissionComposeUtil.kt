/*
 * Checks a list of Android runtime permissions. If any one is not granted, it reports false and
 * asks the optional launcher to request the whole list; otherwise it reports true.
 */
package com.dranelia.method.common.compose.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.content.ContextCompat

object PermissionComposeUtil {

    fun checkAndRequestPermission(
        context: Context,
        listRequestPermission: Array<String>,
        requestPermissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>? = null,
        onCallback: ((Boolean) -> Unit)? = null,
    ) {
        // An empty array counts as fully granted and reports true.
        if (listRequestPermission.isNotEmpty()) {
            for (value in listRequestPermission) {
                if (ContextCompat.checkSelfPermission(
                        context, value
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    continue
                } else {
                    // False is sent before the request launches, so it reflects only the current
                    // state; the user's answer arrives through the launcher's own callback.
                    onCallback?.invoke(false)
                    // The whole array is requested, including permissions already granted.
                    requestPermissionLauncher?.launch(listRequestPermission)
                    return
                }
            }
            onCallback?.invoke(true)
        } else {
            onCallback?.invoke(true)
        }
    }
}
