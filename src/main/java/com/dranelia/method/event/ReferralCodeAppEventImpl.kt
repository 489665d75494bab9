/*
 * In-memory referral code store backed by a single StateFlow; nothing is persisted.
 */
package com.dranelia.method.event

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ReferralCodeAppEventImpl : IReferralCodeAppEvent {
    private val _referralCode = MutableStateFlow("")
    override val referralCode: StateFlow<String> = _referralCode.asStateFlow()

    override suspend fun getReferralCode(): String {
        return _referralCode.value
    }

    override suspend fun setReferralCode(code: String) {
        // Trims whitespace before storing, so " ab " becomes "ab"; the same trimmed code set twice
        // emits once.
        _referralCode.update { code.trim() }
    }
}
