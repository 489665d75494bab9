/*
 * Declares the store for a single pending program payment record: save it, watch it as a flow, or
 * clear it.
 */
package com.dranelia.method.data.repository.payment

import com.dranelia.method.model.payment.PendingSingleProgramData
import kotlinx.coroutines.flow.Flow

interface PaymentLocalDataRepository {
    suspend fun save(data: PendingSingleProgramData)
    fun retrieve(): Flow<PendingSingleProgramData?>
    suspend fun clear()
}
