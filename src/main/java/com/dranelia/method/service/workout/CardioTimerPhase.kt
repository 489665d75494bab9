/*
 * Declares four cardio timer phases; the shown code attaches no behaviour to them.
 */
package com.dranelia.method.service.workout

enum class CardioTimerPhase {
    NONE,
    READY,
    MIDDLE,
    LAST
}
