/*
 * Declares a yes-or-no check on a possibly null challenge and possibly null user.
 */
package com.dranelia.method.domain.usecase.challenge

import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.domain.config.ChallengeEventData

interface IsLitePurchaseRollingUseCase {
    operator fun invoke(challengeEventData: ChallengeEventData?, user: User?): Boolean
}
