/*
 * One pending dashboard navigation request, made of a destination with an optional Bundle and
 * params; the defaults mean no request.
 */
package com.dranelia.method.ui.dashboard.navigation

import android.os.Bundle
import androidx.core.os.bundleOf

data class DashboardNavigationData(
    val destination: DashboardNavigationIntent = DashboardNavigationIntent.NONE,
    val bundle: Bundle = bundleOf(),
    val params: Map<String, Any> = mapOf()
) {
    /**
     * Only the destination is checked, so a NONE request still counts as empty even if its bundle
     * or params are filled.
     */
    fun isNotEmpty(): Boolean = destination != DashboardNavigationIntent.NONE
}
