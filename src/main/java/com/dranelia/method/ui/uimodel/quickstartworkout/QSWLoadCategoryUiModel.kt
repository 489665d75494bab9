/*
 * Pairs the dropdown data for quick-start categories with a screen state, starting empty and NONE.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

import com.dranelia.method.common.compose.dropDown.DropDownData
import com.dranelia.method.common.compose.utils.ScreenState

data class QSWLoadCategoryUiModel(
    val data: DropDownData<QSWCategoryUiModel> = DropDownData(),
    val state: ScreenState = ScreenState.NONE
)
