/*
 * Contract to set, query and clear one suspendable boolean flag.
 */
package com.dranelia.method.domain.usecase.workout.firstWeek

interface LiteMemberCompleteWorkoutChecker {
    suspend fun setJustComplete()

    suspend fun isJustComplete(): Boolean

    suspend fun clearState()
}
