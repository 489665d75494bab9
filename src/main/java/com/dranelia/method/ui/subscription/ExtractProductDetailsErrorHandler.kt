/*
 * Converts a product-detail extraction failure into one Failed item per request, keyed by product
 * ID and name, and emits that list on the receiving collector.
 */
package com.dranelia.method.ui.subscription

import com.dranelia.method.data.remote.model.payment.ExtractedProductDetailItem
import com.dranelia.method.data.remote.model.payment.PayWallProductDetailsRequest

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<List<ExtractedProductDetailItem>>.emitExtractFailure(
    requestParams: List<PayWallProductDetailsRequest>,
    e: Throwable
) {
    // Cancellation emits nothing, so the coroutine stops without failure items.
    if (e is CancellationException) return
    emit(
        requestParams.map {
            ExtractedProductDetailItem.Failed(
                it.getProductId(),
                it.name
            )
        }.toMutableList()
    )
}
