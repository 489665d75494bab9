/*
 * Holds the state of a user-program list, with edit-mode and closed flags, a load state and error
 * text.
 */
package com.dranelia.method.ui.calendar.workoutsHome.uiModel

import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.rewards.component.LoadState

/**
 * Starts in LoadState.LOADING, with an empty error string instead of null.
 */
data class UserProgramUiData(
    val programs: List<UserProgram> = emptyList(),
    val isInEditMode: Boolean = false,
    val isClosed: Boolean = false,
    val loadState: LoadState = LoadState.LOADING,
    val errorMessage: String = "",
)
