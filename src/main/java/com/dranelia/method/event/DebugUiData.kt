/*
 * Debug screen state: a login bypass flag, purchase tokens, and the state of updating them.
 */
package com.dranelia.method.event

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.payment.PurchaseTokenData
import com.dranelia.method.model.login.ByPass
import com.dranelia.method.model.login.LOGIN_BYPASS
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class DebugUiData(
    // region local debug
    val isByPass: Boolean = LOGIN_BYPASS == ByPass.TRUE.value,
    // endregion

    // region call subscription testing
    val purchaseTokens: ImmutableList<PurchaseTokenData> = persistentListOf(),
    val updatePurchaseTokensState: ApiState<Unit>? = null,
    // endregion
)
