package com.dranelia.method.ui.quickstartworkout.component.dialog

import androidx.compose.runtime.Composable

// Shows the exit confirmation dialog with no-op callbacks.
internal val dialogConfirmExitContent: @Composable () -> Unit = { DialogConfirmExit({}, {}, {}) }
