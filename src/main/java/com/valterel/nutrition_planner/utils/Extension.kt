/*
 * Extension helpers for the Navigation component, a dialog and Booleans. Fragment helpers first
 * look up the NavController through findNavControllerSafe, so a fragment outside a nav host logs
 * the error and gets null instead of a crash. The navigate and pop helpers then launch on the
 * fragment's lifecycleScope, wrap the NavController call in onMain, and log and swallow any
 * exception. Every forward navigation uses the same slide animations from the two private option
 * builders. The SavedStateHandle helpers pass results between a screen and the entry below it on
 * the back stack.
 */
package com.valterel.nutrition_planner.utils

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.text.Html
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.valterel.nutrition_planner.R
import com.dranelia.method.common.dataHelper.extensions.onMain
import com.dranelia.method.log.printDebugStackTrace
import kotlinx.coroutines.launch

object Extension {

    /**
     * Navigates to a given destination using the app's slide animations.
     * @param resId The resource id that corresponds to the target screen
     */
    fun Fragment.navigate(
        @IdRes resId: Int,
        args: Bundle? = null
    ) {
        // When no NavController is found, nothing happens and the caller gets no signal.
        findNavControllerSafe()?.let { navController ->
            lifecycleScope.launch {
                onMain {
                    try {
                        navController.navigate(
                            resId,
                            args,
                            getNavOptions()
                        )
                    } catch (e: Exception) {
                        // A failed navigate call, such as one with an id the current graph cannot
                        // resolve, is only logged.
                        printDebugStackTrace(e)
                    }
                }
            }
        }
    }

    /**
     * Calls onSuccess when a pop happened and onFail in every other case: pop returned false, pop
     * threw, or no controller was found.
     */
    fun Fragment.popBackStack(
        onSuccess: (() -> Unit)? = null,
        onFail: (() -> Unit)? = null
    ) {
        findNavControllerSafe()?.let { navController ->
            lifecycleScope.launch {
                onMain {
                    try {
                        if (navController.popBackStack()) {
                            onSuccess?.invoke()
                        } else {
                            onFail?.invoke()
                        }
                    } catch (e: Exception) {
                        printDebugStackTrace(e)
                        onFail?.invoke()
                    }

                }
            }
        } ?: run {
            // Unlike the other branches, this onFail call runs directly on the caller's thread,
            // outside any coroutine.
            onFail?.invoke()
        }
    }

    /**
     * Pops back to destinationId: with stack A, B, C, popTo(B) leaves A when inclusive and A, B
     * when not. It reports onFail if B is not on the stack.
     */
    fun Fragment.popTo(
        destinationId: Int,
        isInclusive: Boolean = true,
        onSuccess: (() -> Unit)? = null,
        onFail: (() -> Unit)? = null
    ) {
        findNavControllerSafe()?.let { navController ->
            lifecycleScope.launch {
                onMain {
                    try {
                        if (navController.popBackStack(destinationId, isInclusive)) {
                            onSuccess?.invoke()
                        } else {
                            onFail?.invoke()
                        }
                    } catch (e: Exception) {
                        printDebugStackTrace(e)
                        onFail?.invoke()
                    }
                }
            }
        } ?: run {
            onFail?.invoke()
        }
    }

    fun Fragment.navigateTo(
        destinationId: Int,
        popDestinationId: Int? = null,
        params: Bundle? = null,
        navOptions: NavOptions.Builder = getNavOptionsBuilder(),
        isInclusive: Boolean = true
    ) {
        val navController = findNavControllerSafe()
        // This changes the builder in place, so a builder passed in by the caller keeps the
        // popUpTo setting after this call.
        navOptions.apply {
            // With no popDestinationId, no popUpTo is set and isInclusive has no effect.
            popDestinationId?.let {
                setPopUpTo(it, isInclusive)
            }
        }

        navController?.let {
            lifecycleScope.launch {
                onMain {
                    try {
                        // The options are built inside the coroutine, so they include the popUpTo
                        // set above.
                        navController.navigate(
                            destinationId,
                            params,
                            navOptions.build()
                        )
                    } catch (e: Exception) {
                        printDebugStackTrace(e)
                    }
                }
            }
        }
    }

    /**
     * Follows a generated action by id with its arguments, the default slide animations and no
     * popUpTo.
     */
    fun Fragment.navigateTo(directions: NavDirections) {
        navigateTo(
            destinationId = directions.actionId,
            popDestinationId = null,
            params = directions.arguments,
            navOptions = getNavOptionsBuilder(),
            isInclusive = true
        )
    }

    /**
     * Synchronous form of popTo. It uses no coroutine, so both callbacks run on the caller's
     * thread before the function returns.
     */
    fun NavController.popTo(
        destinationId: Int,
        isInclusive: Boolean = true,
        onSuccess: (() -> Unit)? = null,
        onFail: (() -> Unit)? = null
    ) {
        try {
            if (popBackStack(destinationId, isInclusive)) {
                onSuccess?.invoke()
            } else {
                onFail?.invoke()
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
            onFail?.invoke()
        }
    }

    /**
     * Safely gets the NavController. If findNavController() throws an exception,
     * it returns null instead of crashing the app.
     *
     * @return The NavController instance or null if it cannot be found
     */
    fun Fragment.findNavControllerSafe(): NavController? {
        return try {
            // findNavController throws IllegalStateException when the fragment is not hosted in a
            // NavHost.
            findNavController()
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        }
    }

    /**
     * Safely obtain the savedStateHandle of the current NavBackStackEntry
     * */
    fun Fragment.findCurrentSavedStateHandle(): SavedStateHandle? {
        return findNavControllerSafe()?.currentBackStackEntry?.savedStateHandle
    }

    /**
     * Safely obtain the savedStateHandle of the previous NavBackStackEntry
     * */
    fun Fragment.findPreviousSavedStateHandle(): SavedStateHandle? {
        return findNavControllerSafe()?.previousBackStackEntry?.savedStateHandle
    }

    /**
     * Stores a value in the previous back stack entry's SavedStateHandle.
     * Does nothing if that SavedStateHandle cannot be found.
     *
     * @param key: The key under which the value is stored
     * @param value: The value to be sent to the previous fragment
     */
    fun <T> Fragment.putDataToPreviousSavedStateHandle(key: String, value: T) {
        // The earlier fragment can read the value from its own current entry's handle under the
        // same key after it is shown again.
        findPreviousSavedStateHandle()?.set(key, value)
    }

    /**
     * Uses the same four animations as getNavOptionsBuilder, so a change to one should be made to
     * both to keep transitions consistent.
     */
    private fun getNavOptions(): NavOptions {
        return NavOptions.Builder()
            .setEnterAnim(R.anim.enter_from_right)
            .setExitAnim(R.anim.exit_to_left)
            .setPopEnterAnim(R.anim.enter_from_left)
            .setPopExitAnim(R.anim.exit_to_right)
            .build()
    }

    /**
     * Returned without being built so that navigateTo can add popUpTo before building.
     */
    private fun getNavOptionsBuilder(): NavOptions.Builder {
        return NavOptions.Builder()
            .setEnterAnim(R.anim.enter_from_right)
            .setExitAnim(R.anim.exit_to_left)
            .setPopEnterAnim(R.anim.enter_from_left)
            .setPopExitAnim(R.anim.exit_to_right)
    }

    /**
     * Can be called from a coroutine
     * */
    fun Activity.showInfoMessage(
        title: String? = null,
        message: String
    ) {
        // This check runs on the calling thread before the dialog is posted, so it does not stop
        // the activity from finishing in between.
        if (isFinishing || isDestroyed) {
            return
        }

        // runOnUiThread lets coroutines on background threads call this. If the caller is already
        // on the UI thread, the block runs at once.
        runOnUiThread {
            val dialogBuilder = AlertDialog.Builder(this)
            dialogBuilder.setTitle(title)
            // The message is parsed as HTML. Newlines at either end, such as those fromHtml adds
            // after block tags, are trimmed so the dialog has no trailing blank lines.
            dialogBuilder.setMessage(
                Html.fromHtml(message).trim('\n')
            )
            dialogBuilder.setCancelable(true)
            val alert = dialogBuilder.create()
            alert.show()
        }
    }

    /**
     * Maps true to 1 and false to 0.
     */
    fun Boolean.toInt(): Int {
        return if (this) 1 else 0
    }
}
