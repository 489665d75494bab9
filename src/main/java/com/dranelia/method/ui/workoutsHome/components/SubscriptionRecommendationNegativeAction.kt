/*
 * Waits 100 milliseconds, then runs the negative button callback.
 */
package com.dranelia.method.ui.workoutsHome.components

import kotlinx.coroutines.delay

private suspend fun runNegativeAction(
    onNegativeBtnClicked: () -> Unit
) {
    delay(100)
    onNegativeBtnClicked()
}
