/*
 * Closed set of week tab variants; only UpComing carries data, a start date.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

sealed class WeekTabType{
    data object Normal: WeekTabType()
    data class UpComing(val startDate: String = "") : WeekTabType()
    data object CommingSoon: WeekTabType()
}
