package com.dranelia.method.data.remote.repository.quickstartworkout

/**
 * Old Quick Start Workout Cache data, it's replaced with [QUICK_START_WORKOUT_CACHE_KEY_V2]
 */
@Deprecated("Old Quick Start Workout Cache data, it's replaced with [QUICK_START_WORKOUT_CACHE_KEY_V2]")
const val QUICK_START_WORKOUT_CACHE_KEY = "QUICK_START_WORKOUT_CACHE_KEY"

/**
 * Current cache key; the deprecated key is kept so getOldCacheJson can still read earlier data.
 */
const val QUICK_START_WORKOUT_CACHE_KEY_V2 = "QUICK_START_WORKOUT_CACHE_KEY_V2"
