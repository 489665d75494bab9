/*
 * Lists the five status states a referral activity entry can take.
 */
package com.dranelia.method.ui.referralStatistic.model

enum class ReferralActivityStatusState {
    PENDING,
    UNPAID,
    PAID,
    REJECTED,
    REVIEW
}
