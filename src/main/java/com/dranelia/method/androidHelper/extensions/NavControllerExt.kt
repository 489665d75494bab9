/*
 * Wraps NavController navigation calls so that a null controller does nothing and a thrown
 * exception is logged and reported through an optional onFailed callback instead of crashing.
 * findNavControllerOrNull returns null when the lookup throws, and that null can be passed
 * straight into the other helpers.
 */
package com.dranelia.method.androidHelper.extensions

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.dranelia.method.log.printDebugStackTrace

inline fun NavController?.safeNavigateByResId(
    navResId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    noinline onSuccess: (() -> Unit)? = null,
    noinline onFailed: (() -> Unit)? = null,
) {
    if (this != null) {
        try {
            this.navigate(navResId, args, navOptions)
            // onSuccess runs only after navigate returns without throwing.
            onSuccess?.invoke()
        } catch (ex: Exception) {
            printDebugStackTrace(ex)
            onFailed?.invoke()
        }
    }
}

inline fun NavController?.safeNavigateByResIdV2(
    navResId: Int,
    args: Bundle? = null,
    navAnimBuilder: NavOptions.Builder? = null,
    popupToDestinationId: Int? = null,
    isInclusive: Boolean? = null,
    savedState: Boolean = false,
    noinline onFailed: (() -> Unit)? = null,
) {
    if (this != null) {
        try {
            var navAnimOpts: NavOptions? = null

            // Pop-up behaviour is applied only when both the destination and the inclusive flag
            // are given. If only one of them is set, it is ignored and the builder's own options,
            // if any, are used instead.
            if (popupToDestinationId != null && isInclusive != null) {
                (navAnimBuilder ?: NavOptions.Builder()).apply {
                    this.setPopUpTo(
                        destinationId = popupToDestinationId,
                        inclusive = isInclusive,
                        saveState = savedState
                    )
                    navAnimOpts = this.build()
                }
            } else {
                // With no builder and no pop-up target, this yields null, which means navigate
                // uses its default options.
                navAnimOpts = navAnimBuilder?.build()
            }

            this.navigate(navResId, args, navAnimOpts)
        } catch (ex: Exception) {
            printDebugStackTrace(ex)
            onFailed?.invoke()
        }
    }
}

inline fun NavController?.safeNavigateByDirections(
    directions: NavDirections,
    navOptions: NavOptions? = null,
    noinline onFailed: (() -> Unit)? = null,
) {
    if (this != null) {
        try {
            this.navigate(directions, navOptions)
        } catch (ex: Exception) {
            printDebugStackTrace(ex)
            onFailed?.invoke()
        }
    }
}

inline fun Fragment.findNavControllerOrNull(): NavController? {
    return try {
        findNavController()
    } catch (ex: Exception) {
        printDebugStackTrace(ex)
        null
    }
}

/**
 * Returns false when the controller is null or popBackStack throws; otherwise returns true.
 */
inline fun NavController?.popBackStackSafe(): Boolean {
    return if (this == null) {
        false
    } else {
        try {
            this.popBackStack()
            true
        } catch (ex: Exception) {
            printDebugStackTrace(ex)
            false
        }
    }
}

inline fun NavController?.navigateUpSafe(noinline onFailed: (() -> Unit)? = null) {
    if (this != null) {
        try {
            this.navigateUp()
        } catch (ex: Exception) {
            printDebugStackTrace(ex)
            onFailed?.invoke()
        }
    }
}
