/*
 * Builds key strings from a random UUID, a random number and the clock.
 */
package com.valterel.nutrition_planner.utils

import java.util.UUID

object NpUtils {
    fun createUniqueKeyString(): String {
        return "${UUID.randomUUID()}_${
            (0..1_000_000).random()
        }_${System.currentTimeMillis()}"
    }
}
