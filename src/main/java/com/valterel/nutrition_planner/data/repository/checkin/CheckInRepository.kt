/*
 * Contract for removing a check-in, reporting the outcome as a stream of API states.
 */
package com.valterel.nutrition_planner.data.repository.checkin

import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.Flow

interface CheckInRepository {
    fun deleteCheckIn(checkInIndex: Int, authKey: String): Flow<ApiState<Unit>>
}
