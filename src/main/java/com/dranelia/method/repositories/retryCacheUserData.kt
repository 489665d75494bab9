package com.dranelia.method.repositories

import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.utils.DataManager
import kotlinx.coroutines.delay

// Saves the user, then polls until the cached user matches or the wait time runs out.
internal suspend fun UserProfileRepositoryImpl.retryCacheUserData(
    maxWaitTimeEachCache: Long,
    delayIfFailedInMillis: Long,
    profileData: User,
    userData: User
): Boolean {
    DataManager.getInstance().saveCurrentUserSynchronously(profileData)
    val startTime = System.currentTimeMillis()
    while (System.currentTimeMillis() - startTime <= maxWaitTimeEachCache) {
        if (DataManager.getInstance().currentUser == userData) {
            return true
        }
        delay(delayIfFailedInMillis)
    }
    // One last check after the deadline, since the final delay can end past it; false means the
    // cached user still differs from userData.
    return DataManager.getInstance().currentUser == userData
}
