package com.dranelia.method.video_trimmer_compressor.components

import android.content.res.Configuration
import android.os.Build
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Helpers for the dialog wrapper: read and set its visibility flag, launch its action in a
// coroutine, and apply orientation-dependent padding and offset to a dialog's modifier.
private fun dialogWrapperFlag(state: MutableState<Boolean>): Boolean = state.value

internal fun setDialogWrapperFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun launchDialogWrapperAction(
    scope: CoroutineScope,
    callback: () -> Unit,
    state: MutableState<Boolean>,
) {
    scope.launch {
        // The flag is cleared before the callback runs, so the dialog is already hidden when the
        // callback runs, even if the callback throws.
        setDialogWrapperFlag(state, false)
        callback()
    }
}

private fun Modifier.paddingDialogWrapper(
    configuration: Configuration,
    paddingBottomInDp: Float,
): Modifier =
    then(
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // For example, a bottom padding of 12 gives 28dp.
            Modifier.padding(
                start = 0.dp,
                top = 8.dp,
                end = 0.dp,
                bottom = (paddingBottomInDp + 16).dp,
            )
        } else {
            Modifier
        },
    )

/**
 * The offset applies only on API 35 and above. Otherwise the modifier is unchanged.
 */
private fun Modifier.offsetContent(
    configuration: Configuration,
    shiftOffsetTopInDp: Float,
    paddingBottomInDp: Float,
): Modifier =
    then(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM &&
            configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        ) {
            Modifier.offset(x = 0.dp, y = -shiftOffsetTopInDp.dp)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM &&
            configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        ) {
            // In landscape the bottom padding cancels part of the upward shift. For example, a
            // shift of 24 and a padding of 16 move the content up 8dp and left 8dp.
            Modifier.offset(x = -8.dp, y = (-shiftOffsetTopInDp + paddingBottomInDp).dp)
        } else {
            Modifier
        },
    )
