/*
 * Declares per-email storage of a count of exercise switches.
 */
package com.dranelia.method.domain.usecase.user

interface IExerciseSwitchingTracker {
    suspend fun set(email: String, switchTimes: Int)
    suspend fun get(email: String): Int
}
