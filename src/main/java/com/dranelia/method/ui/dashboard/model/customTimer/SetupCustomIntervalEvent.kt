/*
 * Describes every input the custom interval setup form can send: nine field edits, each carrying
 * the full TextFieldValue with its text and selection rather than a parsed number, and three
 * clicks with no payload. Because the class is sealed, a Kotlin when over these events can cover
 * every case without an else branch.
 */
package com.dranelia.method.ui.dashboard.model.customTimer

import androidx.compose.ui.text.input.TextFieldValue

sealed class SetupCustomIntervalEvent {
    /**
     * Minutes and seconds are separate events for each phase, so each text field updates on its
     * own.
     */
    data class OnWarmUpMinutesChange(val minutes: TextFieldValue) : SetupCustomIntervalEvent()
    data class OnWarmUpSecondsChange(val seconds: TextFieldValue) : SetupCustomIntervalEvent()
    data class OnIntervalMinutesChangeSetup(val minutes: TextFieldValue) : SetupCustomIntervalEvent()
    data class OnIntervalSecondsChangeSetup(val seconds: TextFieldValue) : SetupCustomIntervalEvent()
    data class OnCoolDownMinutesChange(val minutes: TextFieldValue) : SetupCustomIntervalEvent()
    data class OnCoolDownSecondsChange(val seconds: TextFieldValue) : SetupCustomIntervalEvent()
    data class OnRestMinutesChange(val minutes: TextFieldValue) : SetupCustomIntervalEvent()
    data class OnRestSecondsChange(val seconds: TextFieldValue) : SetupCustomIntervalEvent()
    data class OnRoundsChange(val rounds: TextFieldValue) : SetupCustomIntervalEvent()
    data object OnPlayClick : SetupCustomIntervalEvent()
    data object OnCancelClick: SetupCustomIntervalEvent()
    data object OnBackClick : SetupCustomIntervalEvent()
}
