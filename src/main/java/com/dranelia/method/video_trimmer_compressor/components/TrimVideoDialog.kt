package com.dranelia.method.video_trimmer_compressor.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun dismissAfterDelay(onDismiss: () -> Unit, contentVisible: MutableState<Boolean>) {
    contentVisible.value = false
    // Gives hiding 300 ms before dismissal; cancelling during the delay skips onDismiss.
    delay(300)
    onDismiss()
}
