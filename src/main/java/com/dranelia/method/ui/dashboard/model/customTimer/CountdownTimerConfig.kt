/*
 * Carries the configured countdown length in seconds, defaulting to zero.
 */
package com.dranelia.method.ui.dashboard.model.customTimer

data class CountdownTimerConfig(
    val totalSeconds: Int = 0
)
