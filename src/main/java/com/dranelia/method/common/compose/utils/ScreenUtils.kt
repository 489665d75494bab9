/*
 * Returns the window size in pixels, read from the current window metrics on Android R and later
 * and from the default display's metrics before that. It returns null when no WindowManager is
 * available.
 */
package com.dranelia.method.common.compose.utils

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.WindowManager

object ScreenUtils {

    fun getScreenSize(context: Context): Size? {
        val windowManager = context.applicationContext
            .getSystemService(Context.WINDOW_SERVICE)
            // The safe cast returns null instead of throwing when the service is missing or of
            // another type.
            as? WindowManager ?: return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = windowManager.currentWindowMetrics.bounds
            Size(bounds.width(), bounds.height())
        } else {
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
        }
    }
}
