/*
 * Builds a SingleClickEventListener once and passes it to content.
 */
package com.dranelia.method.ui.commoncompose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.dranelia.method.common.compose.modifier.singleClick.SingleClickEventListener
import com.dranelia.method.common.compose.modifier.singleClick.get

@Composable
fun SingleClickWrapper(
    thresholdTimeDebounceClick: Long = 1000L,
    content: @Composable (SingleClickEventListener) -> Unit
) {
    // remember has no key, so a later change to thresholdTimeDebounceClick does not replace the
    // first listener.
    val singleClickEventListener =
        remember { SingleClickEventListener.get(thresholdTimeDebounceClick) }
    content.invoke(singleClickEventListener)
}
