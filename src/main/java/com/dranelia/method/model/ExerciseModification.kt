/*
 * Groups three distinct Int codes, NONE, ADDED and SWITCHED, as compile-time constants.
 */
package com.dranelia.method.model

object ExerciseModification {
    const val NONE = 0
    const val ADDED = 1
    const val SWITCHED = 2
}
