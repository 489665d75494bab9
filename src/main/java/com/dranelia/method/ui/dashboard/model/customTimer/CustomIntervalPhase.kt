/*
 * Five custom interval timer phases keyed by integers 0 through 4; from() returns COUNTDOWN for
 * any unmatched value.
 */
package com.dranelia.method.ui.dashboard.model.customTimer

enum class CustomIntervalPhase(val value: Int) {
    COUNTDOWN(0),
    WARM_UP(1),
    INTERVAL(2),
    REST(3),
    COOL_DOWN(4);

    companion object {
        fun from(value: Int): CustomIntervalPhase = entries.find { it.value == value } ?: COUNTDOWN
    }
}
