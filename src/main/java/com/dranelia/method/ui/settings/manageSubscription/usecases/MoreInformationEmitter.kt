/*
 * Emits one MORE_INFORMATION button event, paired with an empty string, into the receiving flow
 * collector.
 */
package com.dranelia.method.ui.settings.manageSubscription.usecases

import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionButtonType
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Pair<ManageSubscriptionButtonType, String>>.moreInformationEmitter() {
    this.emit(ManageSubscriptionButtonType.MORE_INFORMATION to "")
}
