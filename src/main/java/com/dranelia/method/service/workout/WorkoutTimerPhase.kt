/*
 * Lists four workout timer phases; declaration order fixes each ordinal, with NONE first.
 */
package com.dranelia.method.service.workout

public enum class WorkoutTimerPhase {
    NONE, READY, MIDDLE, LAST
}
