/*
 * Turns a stream of user-profile API states into manage-subscription screen states by collecting
 * it with ManageSubscriptionStateCollector, which emits into this collector; the call returns once
 * the profile flow completes.
 */
package com.dranelia.method.ui.settings.manageSubscription.usecases

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<ManageSubscriptionData>>.fetchManageSubscriptionData(
    fetchUserProfileFlow: Flow<ApiState<User>>,
    useCase: SubscriptionInformationUseCaseImpl,
) {
    fetchUserProfileFlow.collect(ManageSubscriptionStateCollector(this, useCase))
}
