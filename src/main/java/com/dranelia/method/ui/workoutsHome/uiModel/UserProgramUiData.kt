/*
 * Immutable state for a user-program list screen; its defaults give an empty, standby,
 * non-editing, open screen with no error.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

import com.dranelia.method.common.compose.utils.LoadStateV2
import com.dranelia.method.model.UserProgram

data class UserProgramUiData(
    val programs: List<UserProgram> = listOf(),
    val isInEditMode: Boolean = false,
    val isClosed: Boolean = false,
    val loadState: LoadStateV2 = LoadStateV2.STANDBY,
    val errorMessage: String = "")
