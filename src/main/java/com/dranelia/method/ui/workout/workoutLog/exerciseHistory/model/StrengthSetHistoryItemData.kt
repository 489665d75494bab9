/*
 * One logged strength set row in exercise history, with reps and weight as display text and a
 * separate set colour for light and dark themes.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors

@Immutable
data class StrengthSetHistoryItemData(
    val setText: String = "",
    val setCode: String = "1",
    val lightSetColor: Color = lightDraneliaColors.primaryTextColor,
    val darkSetColor: Color = darkDraneliaColors.primaryTextColor,
    val reps: String = "",
    val weight: String = ""
) {
    /**
     * True for code "1" or a blank code such as "" or " "; a code like "2" is not normal.
     */
    val isNormalSet: Boolean
        get() = setCode == "1" || setCode.isBlank()
}
