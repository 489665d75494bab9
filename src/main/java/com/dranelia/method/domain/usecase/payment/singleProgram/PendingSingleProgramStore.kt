package com.dranelia.method.domain.usecase.payment.singleProgram

import com.dranelia.method.data.remote.repository.payment.PaymentLocalDataRepository
import com.dranelia.method.model.payment.PendingSingleProgramData
import kotlinx.coroutines.flow.Flow

/**
 * The single-program purchase that waits for its payment or its activation, kept on the device
 * (PaymentLocalDataRepository, one record at a time) so the paywall and the background check can
 * finish it later.
 */
class PendingSingleProgramStore(private val repository: PaymentLocalDataRepository) {

    /** The stored purchase, then every change; null when none is kept. */
    fun retrieve(): Flow<PendingSingleProgramData?> = repository.retrieve()

    /** Replaces the stored purchase. */
    suspend fun cache(data: PendingSingleProgramData) = repository.save(data)

    suspend fun clearCache() = repository.clear()
}
