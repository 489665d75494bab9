/*
 * Holds a string key constant whose value equals its own name.
 */
package com.dranelia.method.domain.common

object AppDataStoreKey {
    const val QUICK_START_WORKOUT_CACHE_KEY = "QUICK_START_WORKOUT_CACHE_KEY"
}
