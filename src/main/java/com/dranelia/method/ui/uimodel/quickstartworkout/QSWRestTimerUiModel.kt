/*
 * Rest-timer state tagged by a diffKey.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

data class QSWRestTimerUiModel(
    val diffKey: String = "",
    val remainTimeInSecond: Long = 0,
    val isRunning: Boolean = false,
    val isFinish: Boolean = false
) {
    /**
     * True only when time remains and the key matches, so a remaining time of 0 is never active
     * for any key.
     */
    fun isActivating(key: String): Boolean =
        remainTimeInSecond != 0L && diffKey == key
}
