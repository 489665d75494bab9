/*
 * Closed set of events that a when can handle exhaustively: four field edits, each carrying a
 * TextFieldValue for the every or for minutes or seconds, and three argument-free back, cancel and
 * play clicks.
 */
package com.dranelia.method.ui.dashboard.model.customTimer

import androidx.compose.ui.text.input.TextFieldValue

sealed class SetupEmomEvent {

    data class OnEveryMinutesChange(val minutes: TextFieldValue) : SetupEmomEvent()

    data class OnEverySecondsChange(val seconds: TextFieldValue) : SetupEmomEvent()

    data class OnForMinutesChange(val minutes: TextFieldValue) : SetupEmomEvent()

    data class OnForSecondsChange(val seconds: TextFieldValue) : SetupEmomEvent()

    data object OnBackClick : SetupEmomEvent()

    data object OnCancelClick : SetupEmomEvent()

    data object OnPlayClick : SetupEmomEvent()

}
