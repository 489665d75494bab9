/*
 * Declares local storage for one pending single-program record, which can be saved, observed as a
 * flow, or cleared.
 */
package com.dranelia.method.data.remote.repository.payment

import com.dranelia.method.model.payment.PendingSingleProgramData
import kotlinx.coroutines.flow.Flow

interface PaymentLocalDataRepository {
    suspend fun save(data: PendingSingleProgramData)
    fun retrieve(): Flow<PendingSingleProgramData?>
    suspend fun clear()
}
