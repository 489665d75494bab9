/*
 * Navigation helpers for NavController that add one shared slide animation set on request and
 * otherwise pass the arguments straight to navigate or the safeNavigate extensions. The
 * resource-id helpers animate by default, but the NavDirections helper does not, so callers
 * wanting the opposite must pass animated explicitly.
 */
package com.dranelia.method.utils

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.safeNavigateByDirections
import com.dranelia.method.androidHelper.extensions.safeNavigateByResId
import com.dranelia.method.androidHelper.extensions.safeNavigateByResIdV2

/**
 * Calls navigate directly, so there is no onFailed hook and any navigation error reaches the
 * caller.
 */
internal fun NavController.navigateTo(resId: Int, args: Bundle? = null, animated: Boolean = true) {
    navigate(
        resId, args, if (animated) getNavOptions() else null
    )
}

fun NavController.appSafeNavigate(resId: Int, args: Bundle? = null, animated: Boolean = true, onFailed: (() -> Unit)? = null) {
    safeNavigateByResId(
        resId, args = args, navOptions = if (animated) getNavOptions() else null, onFailed = onFailed
    )
}

/**
 * Defaults to no animation, unlike the resource-id overload above.
 */
fun NavController.appSafeNavigate(directions: NavDirections, animated: Boolean = false) {
    safeNavigateByDirections(
        directions, navOptions = if (animated) getNavOptions() else null
    )
}

/**
 * Builds a fresh NavOptions on each call: enter from the right and exit to the left going forward,
 * and the mirror pair when popping back.
 */
fun getNavOptions() = NavOptions.Builder()
    .setEnterAnim(R.anim.enter_from_right)
    .setExitAnim(R.anim.exit_to_left)
    .setPopEnterAnim(R.anim.enter_from_left)
    .setPopExitAnim(R.anim.exit_to_right)
    .build()

/**
 * Takes a caller-built NavOptions.Builder, so a custom animation set such as the bottom one below
 * can be combined with the pop-up-to settings.
 */
internal fun NavController.appSafeNavigateToId(
    resId: Int,
    args: Bundle? = null,
    navOptionsBuilder: NavOptions.Builder,
    popupToDestinationId: Int? = null,
    isInclusive: Boolean = true,
    savedState: Boolean = false,
    onFailed: (() -> Unit)? = null
) {
    safeNavigateByResIdV2(
        resId, args = args,
        navAnimBuilder = navOptionsBuilder,
        popupToDestinationId = popupToDestinationId,
        isInclusive = isInclusive,
        savedState = savedState,
        onFailed = onFailed
    )
}

/**
 * Same as the overload above, but passes the default slide builder when animated is true and null
 * otherwise.
 */
fun NavController.appSafeNavigateToId(
    resId: Int,
    args: Bundle? = null,
    animated: Boolean = true,
    popupToDestinationId: Int? = null,
    isInclusive: Boolean = true,
    savedState: Boolean = false,
    onFailed: (() -> Unit)? = null
) {
    safeNavigateByResIdV2(
        resId, args = args,
        navAnimBuilder = if (animated) getDefaultNavOptionsBuilder() else null,
        popupToDestinationId = popupToDestinationId,
        isInclusive = isInclusive,
        savedState = savedState,
        onFailed = onFailed
    )
}

/**
 * Same animations as getNavOptions but left unbuilt, because safeNavigateByResIdV2 takes a
 * builder.
 */
private fun getDefaultNavOptionsBuilder() = NavOptions.Builder()
    .setEnterAnim(R.anim.enter_from_right)
    .setExitAnim(R.anim.exit_to_left)
    .setPopEnterAnim(R.anim.enter_from_left)
    .setPopExitAnim(R.anim.exit_to_right)

/**
 * Returns the Builder, not NavOptions, since apply yields its receiver; it suits the
 * builder-taking appSafeNavigateToId.
 */
fun getNavOptionsOpenFromBottom() = NavOptions.Builder().apply {
    setEnterAnim(R.anim.enter_from_bottom)
    setExitAnim(R.anim.exit_to_top)
    setPopEnterAnim(R.anim.enter_from_top)
    setPopExitAnim(R.anim.exit_to_bottom)
}
