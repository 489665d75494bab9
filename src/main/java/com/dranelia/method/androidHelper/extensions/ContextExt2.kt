/*
 * Context and View helpers for theme, process state, launching screens and links, analytics, and
 * window measurement. The measuring helpers split on API level: from API 30 they read
 * WindowManager metrics and insets, while older paths fall back to Display sizes, platform dimen
 * resources, or an insets listener. Many helpers catch exceptions, log them through
 * printDebugStackTrace, and then return a neutral value such as 0, false or null, or call a
 * failure callback. Callers should therefore read 0 as unknown. Nullable receivers return early
 * with the same neutral value.
 */
package com.dranelia.method.androidHelper.extensions

import android.app.ActivityManager
import android.app.ActivityOptions
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.log.printDebugStackTrace
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder

/**
 * Reports dark when the system night flag is set; otherwise it defers to the app's is_dark_mode
 * boolean resource, so a resource qualifier alone can force dark.
 */
fun Context.isDarkMode(): Boolean {
    return if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
        true
    } else resources.getBoolean(R.bool.is_dark_mode)
}

fun Context.isAppInBackground(): Boolean {
    return try {
        // Returns false as soon as any foreground-importance process lists this package, and true
        // only after every running process has been checked without a match. An exception during
        // the lookup also yields false.
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningProcesses = am.runningAppProcesses
        for (process in runningProcesses) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (activeProcess in process.pkgList) {
                    if (activeProcess == packageName) {
                        return false
                    }
                }
            }
        }
        true
    } catch (e : Exception) {
        printDebugStackTrace(e)
        false
    }
}

fun Context.gotoAppPlayStore() {
    try {
        // Targets the Play Store app by package with a market details URI for this app's own
        // package; if no activity handles it, startActivity throws and the failure is only logged.
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data= Uri.parse("market://details?id=$packageName")
            setPackage("com.android.vending")
        }
        startActivity(intent)
    } catch (e: Exception) {
        printDebugStackTrace(e)
    }
}

fun Context?.getStatusBarHeight(): Int {
    if (this == null) return 0
    val wm = getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return 0
    return try {
        // From API 30 the top status-bar inset is read ignoring visibility, so a hidden bar still
        // reports its height. Older versions use the resource-based lookup, clamped to at least 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insets = wm.currentWindowMetrics.windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.statusBars())
            insets.top
        } else {
            val h = getStatusBarHeightForOldVersion()
            if (h > 0) h else 0
        }
    } catch (e: Exception) {
        printDebugStackTrace(e)
        0
    }
}

private fun Context?.getStatusBarHeightForOldVersion(): Int {
    if (this == null) return 0
    var result = 0
    return try {
        // Looks up the platform status_bar_height dimen by name; an id of 0 means it was not found
        // and leaves result at 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        if (result <= 0) {
            // cập nhật cho các thiết bị lạ hoặc rom rút gọn
            val wm = getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            if (wm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val insets = wm.currentWindowMetrics.windowInsets
                    .getInsets(WindowInsets.Type.statusBars())
                result = insets.top
            }
        }
        result
    } catch (e: Exception) {
        printDebugStackTrace(e)
        // Returns whatever value was reached before the failure, possibly 0.
        result
    }
}

fun Context?.getNavigationBarHeight(): Int {
    if (this == null) return 0
    val wm = getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return 0
    return try {
        // From API 30 this is the bottom navigation-bar inset, ignoring visibility; older versions
        // measure the gap between the real and usable display heights.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insets = wm.currentWindowMetrics.windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars())
            return insets.bottom
        } else {
            getNavigationBarSize(this)
        }
    } catch (e: Exception) {
        printDebugStackTrace(e)
        0
    }
}

// dành cho các thiết bị lạ ko nhận diện được navigation bar
fun getNavigationBarSize(context: Context?): Int {
    // Example: a real height of 2400 and a usable height of 2274 give 126. A zero or negative gap
    // falls back to the navigation_bar_height dimen. If either height reads as 0, the result is 0.
    if (context == null) return 0
    val appUsableSize = getAppUsableScreenHeight(context)
    val realScreenSize = getRealScreenHeight(context)

    // navigation bar appeared
    if (appUsableSize != 0 && realScreenSize != 0) {
        val h = realScreenSize - appUsableSize
        if (h > 0) return h
        else return oldestNavHeight(context)
    }
    return 0
}

private fun getAppUsableScreenHeight(context: Context): Int {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return 0
    val display = wm.defaultDisplay
    val size = Point()
    // getSize gives the app's usable area without system decorations such as the navigation bar,
    // while getRealSize below includes them.
    display.getSize(size)
    return size.y
}

private fun getRealScreenHeight(context: Context): Int {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return 0
    val display = wm.defaultDisplay
    val size = Point()
    display.getRealSize(size)
    return size.y
}

/**
 * Last resort: the platform navigation_bar_height dimen, or 0 when it is absent.
 */
private fun oldestNavHeight(context: Context): Int {
    val resources = context.resources ?: return 0
    val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    if (id > 0) {
        return resources.getDimensionPixelSize(id)
    }
    return 0
}

/**
 * A resource id of 0 yields an empty string instead of being looked up.
 */
fun Context.getStringOrEmpty(@StringRes resId: Int) = if (resId != 0) getString(resId) else ""

/**
 * Truncates toward zero: 10 dp at density 2.75 is 27.5, which gives 27. A failure reading the
 * metrics gives 0.
 */
fun Context.dpToPx(dp: Int) : Int {
    return  try {
        dp * (resources.displayMetrics.density)
    }catch (e : Exception) { printDebugStackTrace(e); 0 }.toInt()
}
fun Context.startActivitySafe(intent: Intent) {
    try { startActivity(intent) } catch (e : Exception) { printDebugStackTrace(e) }
}

/**
 * Unwraps only one ContextWrapper level, so a deeper-nested context or a non-AppCompatActivity
 * yields null.
 */
fun Context?.getActivityOrNull(): AppCompatActivity? {
    var activity = this as? AppCompatActivity
    if (activity == null) {
        val wrap = this as? ContextWrapper
        val currentActivity = wrap?.baseContext
        if (currentActivity is AppCompatActivity) activity = currentActivity
    }
    return activity
}
/**
 * Returns null for a null receiver or a missing WindowManager. From API 30 the full window bounds
 * are returned whatever isIncludeSystemBars says. Older versions use the real display size when
 * the flag is set, and otherwise the DisplayMetrics of the app area.
 */
fun Context?.getScreenSize(isIncludeSystemBars: Boolean = false) =
    if (this != null) {
        (getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return@let Size(it.currentWindowMetrics.bounds.width(), it.currentWindowMetrics.bounds.height())
            }
            if (isIncludeSystemBars) {
                val point = Point()
                it.defaultDisplay.getRealSize(point)
                return@let Size(point.x, point.y)
            }
            val dm = DisplayMetrics()
            it.defaultDisplay.getMetrics(dm)
            return@let Size(dm.widthPixels, dm.heightPixels)
        }
    } else null

fun Context?.logFirebaseScreen(screenName :String, screenClass : String) {
    if(this != null) {
        try {
            // Logs a SCREEN_VIEW event whose bundle carries the given screen name and class; a
            // null receiver does nothing.
            FirebaseAnalytics.getInstance(this).logEvent(
                FirebaseAnalytics.Event.SCREEN_VIEW,
                ParametersBuilder().apply {
                    param(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
                    param(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
                }.bundle
            )
        } catch (e : Exception) {
            printDebugStackTrace(e)
        }
    }
}
fun Context.openWebBrowser(url : String, onFailed: () -> Unit = {}){
    try {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                if(!url.startsWith("http")) Uri.parse("https://$url")
                else Uri.parse(url)
            )
        )
    } catch (e: Exception) { printDebugStackTrace(e); onFailed.invoke() }
}

/**
 * Delivers the window height minus the status and navigation bars, clamped to at least 0, through
 * the callback because the pre-API-30 path may answer later. Example: 2400 total, 63 status and
 * 126 navigation give 2211. Errors or missing inputs deliver 0.
 */
fun View?.getMaxAvailableHeight(onDimensionsUpdated: (Int) -> Unit) {
    if (this == null) {
        onDimensionsUpdated.invoke(0)
        return
    }

    try {
        var totalHeight = 0
        var statusBar = 0
        // --- WindowManager ---
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        if (wm == null) {
            onDimensionsUpdated.invoke(0)
            return
        }

        when {
            // trường hợp cho API >= Build.VERSION_CODES.R (30)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                // Falls back to the displayMetrics height when the bounds report 0.
                totalHeight = wm.currentWindowMetrics.bounds.height().takeIf { it > 0 }
                    ?: resources.displayMetrics.heightPixels
                statusBar =
                    wm.currentWindowMetrics.windowInsets.getInsets(WindowInsets.Type.statusBars()).top.orZero()
                val navBar =
                    wm.currentWindowMetrics.windowInsets.getInsets(WindowInsets.Type.navigationBars()).bottom.orZero()

                onDimensionsUpdated.invoke((totalHeight - statusBar - navBar).coerceAtLeast(0))
            }

            // trường hợp cho API < Build.VERSION_CODES.R (30)
            else -> {
                val metrics = DisplayMetrics()
                @Suppress("DEPRECATION")
                wm.defaultDisplay.getRealMetrics(metrics)
                totalHeight = metrics.heightPixels

                val rootView = context.getActivityOrNull()?.window?.decorView?.rootView
                if (rootView != null) {
                    // Setting this replaces any insets listener already on the decor view. The
                    // callback fires on each insets dispatch, possibly more than once and not
                    // during this call.
                    @Suppress("DEPRECATION")
                    rootView.setOnApplyWindowInsetsListener { _, insets ->
                        statusBar = insets.systemWindowInsetTop
                        val navBar = insets.systemWindowInsetBottom
                        onDimensionsUpdated.invoke((totalHeight - statusBar - navBar).coerceAtLeast(0))
                        insets
                    }
                } else {
                    // không lấy được rootView - lấy chiều cao từ resource của hệ thống
                    var statusBarHeight = 0
                    var navigationBarHeight = 0
                    // Without a root view, the bar heights come from the platform dimens, and each
                    // stays 0 when its dimen is not found.
                    val statusBarRes = resources.getIdentifier("status_bar_height", "dimen", "android")
                    if (statusBarRes > 0) { statusBarHeight = resources.getDimensionPixelSize(statusBarRes) }

                    val navBarRes = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                    if (navBarRes > 0) { navigationBarHeight = resources.getDimensionPixelSize(navBarRes) }

                    onDimensionsUpdated.invoke((totalHeight - statusBarHeight - navigationBarHeight).coerceAtLeast(0))
                }
            }
        }
    } catch (e: Exception) {
        printDebugStackTrace(e)
        onDimensionsUpdated.invoke(0)
    }
}

/**
 * @failedMessage - thông báo khi mở link lỗi
 * @onFailed - sự kiện khi mở link lỗi
 * */
fun Context?.openWebsite(link: String, failedMessage : String? = null, onFailed: (() -> Unit)? = null){
    if (this != null) {
        try {
            val uri = if (link.startsWith("http://") || link.startsWith("https://")) {
                link
            } else {
               "http://$link"
            }
            startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_VIEW, Uri.parse(uri)),
                    "Choose an email app"
                ),
                ActivityOptions.makeCustomAnimation(
                    this, R.anim.slide_in_right, R.anim.slide_out_left
                ).toBundle()
            )
        } catch (e: Exception) {
            printDebugStackTrace(e)
            // On failure the callback takes priority; the toast with failedMessage appears only
            // when no callback was passed.
            if (onFailed != null) onFailed.invoke()
            else Toast.makeText(this, failedMessage, Toast.LENGTH_LONG).show()
        }
    }
}
