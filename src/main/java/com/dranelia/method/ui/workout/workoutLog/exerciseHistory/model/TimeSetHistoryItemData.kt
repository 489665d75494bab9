/*
 * One logged timed set row in exercise history, holding its completed time as text and a set
 * colour per theme, defaulting to primary text colour.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors

@Immutable
data class TimeSetHistoryItemData(
    val setText: String = "",
    val setCode: String = "1",
    val lightSetColor: Color = lightDraneliaColors.primaryTextColor,
    val darkSetColor: Color = darkDraneliaColors.primaryTextColor,
    val completedTime: String = ""
) {
    /**
     * Same rule as strength sets: code "1" or blank is normal, while any other code, for example
     * "3", is not.
     */
    val isNormalSet: Boolean
        get() = setCode == "1" || setCode.isBlank()
}
