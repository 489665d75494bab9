/*
 * Rest-timer screen state; isActivating depends only on the remaining seconds being nonzero, not
 * on either flag.
 */
package com.dranelia.method.ui.uimodel

data class RestTimerUiModel(
    val remainTimeInSecond: Long = 0,
    val isRunning: Boolean = true,
    val isFinished: Boolean = false,
) {
    fun isActivating() : Boolean {
        return remainTimeInSecond != 0.toLong()
    }
}
