/*
 * Does nothing when the response or its data is null. Otherwise the parsed User replaces the
 * stored current user, and any exception is only logged.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import com.dranelia.method.api.ApiResponse
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.utils.DataManager

/**
 * Parses the fetched user, keeps the current auth key and stores it as the current user.
 */
suspend fun saveFetchedUser(response: ApiResponse?, viewModel: ViewProgramViewModel) {
    val user = response?.data
    if (user != null) {
        try {
            val userEntity = viewModel.lazyGson.get().fromJson(user, User::class.java)
            val currentUserAuthKey = DataManager.getInstance().currentUser?.authKey
            // Replaces any fetched auth key with the stored user's key, or with null when no user
            // is stored.
            userEntity.authKey = currentUserAuthKey
            DataManager.getInstance().saveCurrentUserSynchronously(userEntity)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }
}
