/*
 * Holds the string and color resource ids for one referral status badge, and defaults to the paid
 * style.
 */
package com.dranelia.method.ui.referralStatistic.model

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.dranelia.method.R

/**
 * Module business data API:
 * @see [GetReferralStatisticResponse]
 */
data class ReferralActivityStatusUiData(
    @StringRes
    val textResId: Int = R.string.paid,
    @ColorRes
    val colorResId: Int = R.color.paid_status_text_color,
    @ColorRes
    val backgroundColorResId: Int = R.color.paid_status_background_color,
){
    /**
     * True only when all three resource ids are nonzero.
     */
    val isNotEmpty: Boolean
        get() = textResId != 0 && colorResId != 0 && backgroundColorResId != 0
}
