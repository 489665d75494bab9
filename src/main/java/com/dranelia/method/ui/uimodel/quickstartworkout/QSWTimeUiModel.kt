/*
 * Pairs a time in seconds with a diffKey that is generated anew for each default construction.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

import com.valterel.nutrition_planner.utils.NpUtils

data class QSWTimeUiModel(
    val timeInSecond: Long = 0L,
    val diffKey: String = NpUtils.createUniqueKeyString()
)
