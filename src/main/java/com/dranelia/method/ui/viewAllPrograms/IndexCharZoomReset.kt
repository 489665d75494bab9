/*
 * If the zoom-out flag is set, waits 400 ms and then clears it; otherwise returns at once.
 */
package com.dranelia.method.ui.viewAllPrograms

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

private suspend fun resetZoomOut(isZoomOut: MutableState<Boolean>) {
    if (isZoomOut.value){
        delay(400)
        isZoomOut.value = false
    }
}
