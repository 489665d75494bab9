/*
 * Groups one tab's name, sub-header and tags, all empty by default.
 */
package com.dranelia.method.ui.workoutLibrary.model

import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutTagUiData

data class WorkoutsTabSettingData(
    val tabName:String = "",
    val subHeader:String = "",
    val tags: List<WorkoutTagUiData> = emptyList()
)
