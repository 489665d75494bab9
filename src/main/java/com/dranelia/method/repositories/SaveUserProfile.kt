/*
 * Two suspend wrappers pass a User to the DataManager singleton's synchronous save; the second
 * also stores that result in a caller-held BooleanRef before returning it.
 */
package com.dranelia.method.repositories

import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.utils.DataManager
import kotlin.jvm.internal.Ref

suspend fun saveUserProfile(user: User): Boolean {
    return DataManager.instance.saveCurrentUserSynchronously(user)
}


suspend fun saveUserProfileSynchronously(
    isSuccess: Ref.BooleanRef,
    user: User
): Boolean {
    isSuccess.element = DataManager.instance.saveCurrentUserSynchronously(user)
    return isSuccess.element
}
