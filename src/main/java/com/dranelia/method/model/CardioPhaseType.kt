/*
 * Maps stored cardio phase strings to enum constants.
 */
package com.dranelia.method.model

enum class CardioPhaseType(val value: String) {
    WARMUP("warmup"),
    HIGH_INTENSITY("high_intensity"),
    REST("rest"),
    COOLDOWN("cooldown"),
    ;

    companion object {
        // Unknown values fall back to WARMUP
        fun from(value: String): CardioPhaseType {
            // Matching is exact and case-sensitive, so "Rest" does not match REST.
            return CardioPhaseType.entries.find { it.value == value } ?: WARMUP
        }
    }
}
