/*
 * Answers true only for a rolling challenge whose phase the lite member bought singly; each guard
 * exits with false early.
 */
package com.dranelia.method.domain.usecase.challenge

import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.domain.config.ChallengeEventData
import com.dranelia.method.domain.config.ChallengeType

class IsLitePurchaseRollingUseCaseImpl : IsLitePurchaseRollingUseCase {
    override fun invoke(challengeEventData: ChallengeEventData?, user: User?): Boolean {
        if(challengeEventData == null) return false
        if(challengeEventData.type != ChallengeType.ROLLING) return false
        if(!user.isLiteMember()) return false
        // A null phaseId or a null purchase list yields false; for example phaseId 7 with
        // purchases [3, 7] yields true.
        return challengeEventData.phaseId?.let {
            user?.purchasedSingleProgramIds?.contains(it) == true
        } == true
    }
}
