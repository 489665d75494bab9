package com.dranelia.method.domain.usecase.payment.singleProgram

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.payment.PayWallProgram
import kotlinx.coroutines.flow.Flow

/**
 * Activates a single program bought in Google Play on the server: a payment intent first, then the
 * activation that carries its id (SingleProgramUseCaseImpl).
 */
interface SingleProgramUseCase {
    suspend fun activeSingleProgram(
        programData: PayWallProgram,
        email: String,
        transactionId: String,
        productId: String,
        orderId: String,
        packageName: String,
        originPrice: String,
        price: String,
        currency: String
    ): Flow<ApiState<Unit>>
}
