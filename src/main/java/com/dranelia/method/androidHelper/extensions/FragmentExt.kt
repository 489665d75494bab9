/*
 * Extension helpers that let fragments pass navigation results, observe LiveData and Flows, style
 * system bars, show messages and measure the screen while tolerating a missing activity, view or
 * NavController. Most helpers wrap their work in try/catch, log through printDebugStackTrace and
 * return null or do nothing instead of throwing. Result passing has two channels: the previous
 * back stack entry's SavedStateHandle, or the activity's supportFragmentManager, where a listener
 * registered by setFragmentResultListenerSafeOnActivity receives results set by the two
 * setFragmentResult helpers. Flow collection always goes through repeatOnLifecycleStartedSafe, so
 * collectors stop and restart with the view lifecycle.
 */
package com.dranelia.method.androidHelper.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withResumed
import androidx.navigation.fragment.findNavController

import com.dranelia.method.androidHelper.R
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.log.printDebugStackTrace

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

import unnamed.showCommonError

/**
 * Returns null when the fragment is detached, and also when reading the activity throws; many
 * helpers below use this as their guard.
 */
fun Fragment.getSafeActivityV2(): FragmentActivity? {
    return try {
        activity
    } catch (e: Exception) {
        e.printDebugStackTrace()
        null
    }
}

/**
 * Passes the result using [setResult] to the savedStateHandle of the
 * previous NavBackStackEntry, then navigates back.
 */
fun Fragment.backAndPassResultToPrevBackStackEntry(setResult: (SavedStateHandle) -> Unit) {
    // findNavController throws when the fragment is not inside a NavHost; that is caught, and then
    // no result is set and no back navigation happens.
    try {
        val navController = findNavController()

        val previousBackStackEntry = navController.previousBackStackEntry

        val prevSavedStateHandle = previousBackStackEntry?.savedStateHandle

        // With no previous entry the result is dropped, but back navigation still runs.
        if (prevSavedStateHandle != null) setResult(prevSavedStateHandle)

        activity?.onBackPressed()
    } catch (e: Exception) {
        e.printDebugStackTrace()
    }
}

/**
 * Sets the result on the activity's fragment manager, then navigates back.
 */
fun Fragment.setFragmentResultSafeOnActivity(
    requestKey: String,
    bundleBuilder: () -> Bundle,
) {
    // Both steps share one try, so if bundleBuilder throws, nothing is set and the screen does not
    // go back.
    getSafeActivityV2()?.let { safeActivity ->
        try {
            safeActivity.supportFragmentManager.setFragmentResult(
                requestKey, bundleBuilder(),
            )

            safeActivity.onBackPressed()
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }
}

/**
 * Same as setFragmentResultSafeOnActivity, but the fragment stays on screen after the result is
 * set.
 */
fun Fragment.setFragmentResultOnFragmentManager(
    requestKey: String,
    bundleBuilder: () -> Bundle,
) {
    getSafeActivityV2()?.let { safeActivity ->
        try {
            safeActivity.supportFragmentManager.setFragmentResult(
                requestKey,
                bundleBuilder(),
            )
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }
}

/**
 * The listener is tied to the view lifecycle, so it is removed when the view is destroyed; reading
 * viewLifecycleOwner before onCreateView throws, and that is caught and logged.
 */
fun Fragment.setFragmentResultListenerSafeOnActivity(
    requestKey: String,
    listener: FragmentResultListener,
) {
    getSafeActivityV2()?.let {
        try {
            getSafeActivityV2()?.supportFragmentManager
                ?.setFragmentResultListener(requestKey, viewLifecycleOwner, listener)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }
}


fun FragmentManager?.setFragmentResultListenerSafe(
    fragmentResultKey: String,
    fragment: Fragment?,
    callback: (requestKey: String, result: Bundle) -> Unit,
) {
    // Does nothing if either the manager or the fragment is null.
    if (this == null || fragment == null) return
    try {
        setFragmentResultListener(fragmentResultKey, fragment.viewLifecycleOwner) { requestKey, result ->
            callback(requestKey, result)
        }
    } catch (e: Exception) {
        e.printDebugStackTrace()
    }
}

/**
 * Returns the SavedStateHandle of the fragment's own entry, where
 * backAndPassResultToPrevBackStackEntry on the next screen writes its results; null when there is
 * no NavController or no current entry.
 */
fun Fragment.getCurrentSavedStateHandle(): SavedStateHandle? {
    return try {
        val navController = findNavController()
        val currentBackStackEntry = navController.currentBackStackEntry
        return currentBackStackEntry?.savedStateHandle
    } catch (e: Exception) {
        e.printDebugStackTrace()
        null
    }
}

fun <T> LiveData<T>.observeSafeLifeCycleOwner(
    fragment: Fragment,
    observer: (T) -> Unit,
) {
    try {
        // viewLifecycleOwnerLiveData holds null while there is no view, so calling this too early
        // subscribes nothing and reports no error.
        fragment.viewLifecycleOwnerLiveData.value?.let {
            this.observe(it) { t ->
                observer(t)
            }
        }
    } catch (e: Exception) {
        e.printDebugStackTrace()
    }
}

fun <T> LiveData<T>.observeSafeLifeCycleOwner(
    lifecycleOwner: LifecycleOwner,
    observer: (T) -> Unit,
) {
    try {
        this.observe(lifecycleOwner) {
            observer(it)
        }
    } catch (e: Exception) {
        e.printDebugStackTrace()
    }
}

fun Fragment.repeatOnLifecycleStartedSafe(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    callback: suspend () -> Unit,
) {
    try {
        // Captured once so that the same view owner supplies both the scope and the lifecycle
        // being repeated.
        val viewLifecycleOwner = viewLifecycleOwner

        viewLifecycleOwner.lifecycleScope.launch {
            // The block is started each time the view reaches state and cancelled when it drops
            // below, so callback may run many times over the view's life.
            viewLifecycleOwner.repeatOnLifecycle(state) {
                callback()
            }
        }
    } catch (e: Exception) {
        e.printDebugStackTrace()
    }
}

fun <T> Fragment.collectFlowWithinLifeCycleSafe(
    flow: StateFlow<T>?,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    collector: (T) -> Unit,
) {
    if (flow == null) return

    repeatOnLifecycleStartedSafe(state) {
        flow.collect {
            collector(it)
        }
    }
}

fun <T> Fragment.collectLatestFlowWithinLifeCycleSafe(
    flow: StateFlow<T>?,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    collector: (T) -> Unit,
) {
    if (flow == null) return

    repeatOnLifecycleStartedSafe(state) {
        // collectLatest cancels the previous collector call when a newer value arrives, although
        // the plain (T) -> Unit collector here does not suspend.
        flow.collectLatest {
            collector(it)
        }
    }
}

fun <T> Fragment.collectFlowWithinLifeCycleSafe(
    flow: Flow<T>?,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    collector: (T) -> Unit,
) {
    if (flow == null) return

    repeatOnLifecycleStartedSafe(state) {
        flow.collect {
            collector(it)
        }
    }
}

/**
 * This overload has no state argument and always uses STARTED; for a SharedFlow argument, passing
 * a state selects the Flow overload instead.
 */
fun <T> Fragment.collectFlowWithinLifeCycleSafe(
    flow: SharedFlow<T>?,
    collector: (T) -> Unit,
) {
    if (flow == null) return

    repeatOnLifecycleStartedSafe {
        flow.collect {
            collector(it)
        }
    }
}

/**
 * Clears the translucent status flag and tints the status and navigation bars
 * with the color of [colorId].
 */
fun Fragment.dimSystemBarColors(@ColorRes colorId: Int) {
    getSafeActivityV2()?.let { safeActivity ->
        safeActivity.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // statusBarColor only takes effect while the translucent status flag is clear, which is
        // why the flag is cleared first.
        context?.getColor(colorId)?.let { dimColor ->
            safeActivity.window.statusBarColor = dimColor
            safeActivity.window.navigationBarColor = dimColor
        }
    }
}

@Deprecated(
    message = "It might not work on new android versions",
    replaceWith = ReplaceWith("enable edge to edge"),
)
fun Fragment.setStatusBarColor(@ColorRes colorId: Int) {
    getSafeActivityV2()?.let { safeActivity ->
        val color = safeActivity.getColor(colorId)
        safeActivity.window?.statusBarColor = color
    }
}

@Deprecated(
    message = "It might not work on new android versions",
    replaceWith = ReplaceWith("enable edge to edge"),
)
fun Fragment.setNavBarColor(@ColorRes colorId: Int) {
    getSafeActivityV2()?.let { safeActivity ->
        val color = safeActivity.getColor(colorId)
        safeActivity.window?.navigationBarColor = color
    }
}

/**
 * Returns null when the fragment is not added or when it has no view; the second case is logged.
 */
fun Fragment.viewLifecycleOwnerOrNull(): LifecycleOwner? {
    return try {
        if (isAdded) viewLifecycleOwner else null
    } catch (e: Exception) {
        e.printDebugStackTrace()
        null
    }
}

/**
 * Unlike viewLifecycleOwnerOrNull it skips the isAdded check and logs nothing.
 */
fun Fragment.getViewLifecycleOwnerOrNull(): LifecycleOwner? {
    return try {
        viewLifecycleOwner
    } catch (e: Exception) {
        null
    }
}

/**
 * Shows a dialog built by [dialogBuilder] only while the [Fragment] lifecycle
 * is at least [Lifecycle.State.STARTED].
 */
inline fun Fragment?.showDialogWithLifecycle(crossinline dialogBuilder: (Context) -> Unit) {
    // The lambda is crossinline because it runs inside launch rather than directly in this
    // function.
    if (this == null) return
    context?.let { ctx ->
        lifecycleScope.launch {
            // Only show the dialog when the fragment is at least STARTED
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                // The state is checked once when the coroutine runs; if the fragment is below
                // STARTED, the dialog is dropped rather than deferred.
                dialogBuilder(ctx)
            }
        }
    }
}

/**
 * Returns false when the fragment has no context.
 */
inline fun Fragment.isDarkMode(): Boolean {
    context
        ?.let { return it.isDarkMode() }
    return false
}

/**
 * A toast is shown only if the text resolved by getStringOrEmpty is not blank.
 */
fun Fragment.showToast(msgResId: Int = 0) {
    context?.let { ctx ->
        ctx.getStringOrEmpty(msgResId)
            .takeIf { msg -> msg.isNotBlank() }
            ?.let { nonEmptyMsg ->
                Toast.makeText(ctx, nonEmptyMsg, Toast.LENGTH_LONG).show()
            }
    }
}

fun Fragment.openWebBrowser(
    url: String,
    onFailed: () -> Unit = {},
) {
    // Does nothing once the fragment is detached or its state is saved.
    if (!isAvailable()) return

    try {
        val targetUrl = when {
            url.startsWith("http://") || url.startsWith("https://") -> url
            else -> "http://$url"
        }
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl))
        // If no app can handle the intent, startActivity throws; that is caught and onFailed runs.
        startActivity(browserIntent)
    } catch (e: Exception) {
        e.printDebugStackTrace()
        onFailed()
    }
}

/**
 * Gets the height of the actual content area available in the application.
 * This is the full screen height minus any space occupied by status bars and navigation bars.
 * @return The pixel height of the content area
 */
fun Fragment.getAppScreenHeight(): Int {
    return getSafeActivityV2()?.let { safeActivity ->
        val totalHeightPixels =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30 and later the insets come from the current window metrics; older
                // versions use the helper lookups below.
                val windowMetrics =
                    safeActivity.getSystemService(android.view.WindowManager::class.java)
                        ?.currentWindowMetrics

                windowMetrics?.let { windowMetrics ->
                    val totalHeight = windowMetrics.bounds.height().orZero()

                    val statusBarHeight = windowMetrics.windowInsets
                        .getInsets(WindowInsets.Type.statusBars())
                        .top
                        .orZero()

                    val navigationBarHeight = windowMetrics.windowInsets
                        .getInsets(WindowInsets.Type.navigationBars())
                        .bottom
                        .orZero()

                    // Example: bounds height 2400, status top 80 and navigation bottom 130 give
                    // 2190; maxOf keeps a negative difference at 0.
                    maxOf(totalHeight - statusBarHeight - navigationBarHeight, 0)
                }.orZero()
            } else {
                val navigationBarHeight = getNavigationBarSize(context)

                val statusBarHeight = context?.getStatusBarHeight().orZero()

                val screenHeight = safeActivity.resources?.displayMetrics?.heightPixels.orZero()

                maxOf(screenHeight - navigationBarHeight - statusBarHeight, 0)
            }

        // A result of 0, whether from missing metrics or clamping, falls back to the raw display
        // height with no insets subtracted.
        if (totalHeightPixels == 0) {
            DisplayMetrics().also {
                safeActivity.windowManager?.defaultDisplay?.getMetrics(it)
            }.heightPixels
        } else totalHeightPixels
    }.orZero()
}

fun Fragment?.showCommonFailureMessage(
    error: String?,
    defaultMessageResId: Int = R.string.something_went_wrong_try_again,
    onLogout: (() -> Unit)? = null,
) {
    // Skips fragments that are null or not added.
    if (this == null || !this.isAdded) return

    getSafeActivityV2()?.let { safeActivity ->
        if (safeActivity.isFinishing || safeActivity.isDestroyed) return

        // A blank error uses the default resource text; if that is blank too, nothing is shown.
        error
            .ifNullOrBlank { context?.getString(defaultMessageResId).orEmpty() }
            .takeIf { it.isNotBlank() }
            ?.let { errorMsg ->
                safeActivity.showCommonError(
                    message = errorMsg,
                    onLogout = onLogout,
                )
            }
    }
}

/**
 * isStateSaved turns true after the fragment's state is saved, so callers treat the fragment as
 * unavailable from then on.
 */
fun Fragment.isAvailable(): Boolean = this.isAdded && !this.isStateSaved

fun Fragment.launchWithResumedInViewLifecycle(block: () -> Unit) {
    if (!isAdded) return

    try {
        val viewLifecycleOwner: LifecycleOwner = viewLifecycleOwner

        // The coroutine is cancelled when the view is destroyed, so block never runs if the view
        // dies before reaching RESUMED.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Wait until the view lifecycle is at least RESUMED, then run the block
                viewLifecycleOwner.lifecycle.withResumed {
                    block()
                }
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
        }
    } catch (e: Exception) {
        e.printDebugStackTrace()
    }
}
