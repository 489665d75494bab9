/*
 * Mutable countdown parts held as strings, each defaulting to "0".
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

data class CountDownTime(
    var days: String = "0",
    var hours: String = "0",
    var minutes: String = "0",
    var seconds: String = "0"
)
