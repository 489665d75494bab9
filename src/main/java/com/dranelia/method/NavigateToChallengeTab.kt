/*
 * Navigates the given NavController to the dashboard inside onMain, with a bundle flag for the
 * challenge tab and the built options.
 */
package com.dranelia.method

import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.dranelia.method.common.dataHelper.extensions.onMain
import com.dranelia.method.log.printDebugStackTrace

suspend fun MainActivity.navigateToChallengeTab(
    nav: NavController,
    navOptions: NavOptions.Builder,
) {
    onMain {
        try {
            nav.navigate(
                R.id.DashboardFragment,
                bundleOf("KEY_OPEN_CHALLENGE_TAB" to true),
                navOptions.build()
            )
        } catch (e: java.lang.Exception) {
            // Any exception from navigate is caught here and passed to printDebugStackTrace, not
            // rethrown.
            e.printDebugStackTrace()
        }
    }
}
