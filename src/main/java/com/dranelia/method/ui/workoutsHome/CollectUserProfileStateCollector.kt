/*
 * Watches user-profile fetches and asks the view model to refresh when the fetched user differs
 * from the one held before the fetch. The Loading state copies the current user into the shared
 * holder, and Success compares the new user against that copy.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.models.data.isTrial
import com.dranelia.method.utils.DataManager
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

private class CollectUserProfileStateCollector(
    private val previousUser: Ref.ObjectRef<User?>,
    private val viewModel: WorkoutsViewModel
) : FlowCollector<ApiState<User>> {
    override suspend fun emit(value: ApiState<User>) {
        when (value) {
            ApiState.Loading -> {
                previousUser.element = DataManager.instance.currentUser
                return
            }

            is ApiState.Error -> {
                return
            }

            is ApiState.Success -> {
                // Trial status is compared before the new user is saved; a user on trial before
                // and not after triggers a program refetch.
                val isBeforeTrial = previousUser.element.isTrial()
                val isAfterTrial = value.data.isTrial()
                // The user is saved before the follow-up calls run, so both calls happen after the
                // new user is stored.
                DataManager.instance.saveCurrentUserSynchronously(value.data)
                if (isBeforeTrial != isAfterTrial) {
                    viewModel.fetchCurrentProgramData()
                }
                if (previousUser.element?.userMembership != value.data.userMembership) {
                    viewModel.checkPurchaseState()
                }
                return
            }
        }
    }
}
