/*
 * Contract for reading, observing and setting the current referral code.
 */
package com.dranelia.method.event

import kotlinx.coroutines.flow.StateFlow

interface IReferralCodeAppEvent {
    val referralCode: StateFlow<String>
    suspend fun getReferralCode(): String
    suspend fun setReferralCode(code: String)
}
