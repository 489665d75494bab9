/*
 * Flips a caller-owned MutableState flag from false to true; once it is true, later calls change
 * nothing.
 */
package com.dranelia.method.common.compose.modifier

import androidx.compose.runtime.MutableState

suspend fun animateContentSizeAfterFirstShowLaunch(isLaunched: MutableState<Boolean>) {
    // 初回の起動時のみ起動済みにする
    if (isLaunched.value.not()) {
        isLaunched.value = true
    }
}
