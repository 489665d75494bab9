/*
 * Wraps a no-argument callback in a class; invoking it simply forwards the call.
 */
package com.dranelia.method.ui.quickstartworkout.component

private class CustomTimerAction(
    private val onCustomTimerPressed: () -> Unit
) : () -> Unit {

    override fun invoke() = perform()

    private fun perform() = onCustomTimerPressed()
}
