/*
 * Maps stored integers to the two countdown timer phases; from() falls back to COUNTDOWN for
 * unmatched values.
 */
package com.dranelia.method.ui.dashboard.model.customTimer

enum class CountdownPhase(val value: Int) {
    COUNTDOWN(0), INTERVAL(1);

    companion object {
        fun from(value: Int): CountdownPhase = entries.find { it.value == value } ?: COUNTDOWN
    }
}
