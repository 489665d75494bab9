/*
 * Passes the negation of isOriginal to the callback; for example, when isOriginal is false, the
 * callback receives true.
 */
package com.dranelia.method.common.compose.modifier

import androidx.compose.runtime.State

suspend fun appZoomNotifyTransform(
    onTransformChanged: (Boolean) -> Unit,
    isOriginal: State<Boolean>,
) {
    // 元の状態から変形しているかどうかを通知する
    onTransformChanged(!isOriginal.value)
}
