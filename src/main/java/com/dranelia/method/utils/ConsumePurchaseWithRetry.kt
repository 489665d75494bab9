/*
 * A single retry step that stores the consume outcome in the shared ref and reports whether any
 * result came back.
 */
package com.dranelia.method.utils

import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import kotlin.jvm.internal.Ref

internal suspend fun BillingHelper.consumePurchaseWithRetry(
    consumeResult: Ref.ObjectRef<ConsumeResult?>,
    consumeParams: ConsumeParams,
    attempt: Int
): Boolean {
    // A non-null result only means the client existed; its response code may still be an error, so
    // anything reading the ref must check it.
    consumeResult.element = consumePurchaseOnIo(consumeParams)
    return consumeResult.element != null
}
