/*
 * Events from the countdown setup screen. Only play and the two field edits carry data.
 */
package com.dranelia.method.ui.dashboard.model.customTimer

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue

sealed class SetupCountdownEvent {
    data object OnBackClick : SetupCountdownEvent()
    data object OnCancelClick : SetupCountdownEvent()
    /**
     * The play request carries the chosen Compose color.
     */
    data class OnPlayClick(val countdownColor: Color) : SetupCountdownEvent()
    /**
     * The whole TextFieldValue is passed, so text and selection travel together.
     */
    data class OnMinutesChange(val minutes: TextFieldValue) : SetupCountdownEvent()
    data class OnSecondsChange(val seconds: TextFieldValue) : SetupCountdownEvent()
}
