/*
 * Pairs a destination with an argument bundle, where the defaults of NONE and an empty bundle mean
 * nothing is pending.
 */
package com.dranelia.method.domain.common

import android.os.Bundle
import androidx.core.os.bundleOf

data class NavigationData(
    val destination: AppDestination = AppDestination.NONE,
    val bundle: Bundle = bundleOf()
) {
    fun isNotEmpty(): Boolean = destination != AppDestination.NONE
}
