/*
 * Reacts to a user event by using the given user, or DataManager's current user when it is null,
 * to show the go-pro button for lite members, then rechecks purchases.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.utils.DataManager

internal suspend fun WorkoutViewModel.ListenToEventsUserHandler(user: User?) {
    val updatedUser = user ?: DataManager.getInstance().currentUser
    showGoProButton(updatedUser.isLiteMember())
    checkPurchaseState()
}
