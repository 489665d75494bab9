/*
 * Creates a new MutableIntState that starts at -1 each time it is invoked.
 */
package com.dranelia.method.ui.forum.topic

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object MaxPageLoadedInitializer: () -> MutableIntState {
    override fun invoke() = mutableIntStateOf(-1)
}
