/*
 * Holds a screen's status and optional error message, defaulting to ScreenState.NONE with no
 * error.
 */
package com.dranelia.method.ui.uimodel

import com.dranelia.method.common.compose.utils.ScreenState

data class ScreenUiModel(
    val status: ScreenState = ScreenState.NONE,
    val errorMessage: String? = null) {
    companion object {
        fun default() = ScreenUiModel()
    }
}
