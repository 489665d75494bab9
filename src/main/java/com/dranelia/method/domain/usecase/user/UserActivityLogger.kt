/*
 * Keeps one activity record per email in the repository, tracking the subscription prompt,
 * referral code, rewards screen and rolling challenge dialog. Each read takes the first list
 * emitted by retrieve and finds the record by email, and each change is written back through
 * addOrReplace. The paywall flag works in a cycle: saveLog stores shownSubscription as false, and
 * checkShouldOpenPayWall reports true once for a lite member and then stores it as true.
 */
package com.dranelia.method.domain.usecase.user

import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.data.remote.repository.firstLogin.ActivityUserLogRepository
import com.dranelia.method.model.user.UserActivityLogData
import com.dranelia.method.utils.DataManager

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull

@Singleton
class UserActivityLogger @Inject constructor(
    private val repository: ActivityUserLogRepository
) {
    suspend fun saveLog(user: User, referralCode: String = "") {
        val email = user.userEmail.orEmpty()
        // A blank email stops here only for users who are not lite members; a lite member with no
        // email still gets a record under the blank email.
        if (email.isBlank() && !shouldCheck()) return

        val list = repository.retrieve().firstOrNull()
            ?.toMutableList()
            ?: mutableListOf()

        val existing = list.find { it.userEmail == email }
        // An existing record is rewritten only when a new referral code comes with it, and that
        // rewrite also clears shownSubscription.
        if (existing != null && referralCode.isBlank()) return

        val updated = existing?.copy(shownSubscription = false, referralCode = referralCode) ?: UserActivityLogData(
            userEmail = email,
            shownSubscription = false,
            referralCode = referralCode
        )

        repository.addOrReplace(updated)
    }
    suspend fun saveLogRewards(email: String?, isRewardsScreenOpened: Boolean) {
        val emailString = email ?: return
        val existing = retrieveUserLog(emailString)
        // The write is skipped when the stored flag already matches, so repeated calls with the
        // same value do not touch storage.
        if (existing != null && existing.isRewardsScreenOpened == isRewardsScreenOpened) return

        val updated = existing?.copy(isRewardsScreenOpened = isRewardsScreenOpened) ?: UserActivityLogData(
            userEmail = emailString,
            isRewardsScreenOpened = isRewardsScreenOpened
        )

        repository.addOrReplace(updated)
    }

    suspend fun markRollingChallengeDialogShown(email: String) {
        if (email.isBlank()) return
        val existing = retrieveUserLog(email)
        val updated = existing?.copy(shownRollingChallengeDialog = true)
            ?: UserActivityLogData(
                userEmail = email,
                shownRollingChallengeDialog = true
            )
        repository.addOrReplace(updated)
    }

    suspend fun hasShownRollingChallengeDialog(email: String): Boolean {
        // Returns false when there is no record for the email.
        return retrieveUserLog(email)?.shownRollingChallengeDialog == true
    }

    private suspend fun retrieveUserLog(email: String): UserActivityLogData? {
        val currentList = this.repository.retrieve().firstOrNull() ?: run { emptyList() }
        return currentList.firstOrNull {
            it.userEmail == email
        }
    }

    fun getUserLogDataFlow(): Flow<UserActivityLogData> {
        return repository.retrieve().mapNotNull { list ->
            val userEmail = DataManager.instance.getCurrentUser()?.userEmail
            list.find { it.userEmail == userEmail }
        }
    }
    fun checkShouldOpenPayWall() = flow {
        val result = userNotSeeSubscription()
        if(result) {
            val email = DataManager.instance.getCurrentUser()?.userEmail.orEmpty()
            val data = this@UserActivityLogger.repository.retrieveCurrentUserLog().firstOrNull()
                ?: UserActivityLogData(userEmail = email)

            // The record is stored with the flag set before true is emitted. For example, with
            // shownSubscription false, the first collection emits true and a second emits false.
            data.copy(shownSubscription = true).also {
                repository.addOrReplace(it)
            }
        }
        emit(result)
    }

    private suspend fun userNotSeeSubscription(): Boolean {
        if(!shouldCheck()) return false
        // Returns false when the user is not a lite member, the flow emits nothing, or the current
        // user has no record.
        val currentList = this.repository.retrieve().firstOrNull() ?: run { return false }

        val index: Int =
            currentList.indexOfFirst {it.userEmail == DataManager.instance.getCurrentUser()?.userEmail.orEmpty()}
        if(index >= 0 && index < currentList.size) {
            return !currentList[index].shownSubscription
        }
        return false
    }

    private fun shouldCheck() =
        DataManager.instance.getCurrentUser().isLiteMember()
}
