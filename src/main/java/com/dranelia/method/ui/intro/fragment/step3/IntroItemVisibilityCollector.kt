/*
 * Collects a boolean flow and sets a Compose state to true once a true value arrives.
 */
package com.dranelia.method.ui.intro.fragment.step3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class IntroItemVisibilityCollector(
    private val isCategoryTextVisible: MutableState<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // False values are ignored, so once the text is shown it stays visible.
        if (value) isCategoryTextVisible.value = true
    }
}
