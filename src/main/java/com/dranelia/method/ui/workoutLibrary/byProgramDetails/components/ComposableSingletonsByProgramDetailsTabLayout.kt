/*
 * Holds one composable lambda whose body is empty, so calling it draws nothing.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails.components

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$ByProgramDetailsTabLayoutKt` {
    internal val `lambda$-69665497`: @Composable () -> Unit = {}
}
