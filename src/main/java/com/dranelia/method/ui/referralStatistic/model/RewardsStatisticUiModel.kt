/*
 * Turns a referral statistic response into the screen's success state, which holds summary cards
 * and a recent-activity table. Raw status strings go through ReferralActivityStatusState to get a
 * text and color resource triple. While the rows are built, the converter records the longest text
 * seen in each column. It then stores that text in the matching header cell as the width text. The
 * caller supplies a Context for the header and card titles and a DateTimeConverter for the
 * activity dates.
 */
package com.dranelia.method.ui.referralStatistic.model

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.primitiveData.onMatch
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.data.remote.model.payment.GetReferralStatisticResponse
import java.util.Locale

/**
 * Module business data API:
 * @see [GetReferralStatisticResponse]
 */
const val AFFILIATE_STATISTIC_ITEM_HEIGHT = 164
/**
 * Icon edge lengths in dp: the big size is for the single earnings card and the small size is for
 * the two cards below it.
 */
const val AFFILIATE_STATISTIC_ICON_BIG = 64
const val AFFILIATE_STATISTIC_ICON_SMALL = 40

/**
 * converter
 */
fun String?.toReferralActivityStatusUiData(): ReferralActivityStatusUiData {
    // Null, empty or whitespace-only input gets the default badge, which uses the paid text and
    // colors.
    if (this.isNullOrBlank()) return ReferralActivityStatusUiData()

    val corrected = this.trim()
    // Matching ignores case and surrounding spaces, so " Paid " becomes "paid" and maps to PAID;
    // any unlisted word falls back to the paid-style default.
    return when (corrected.lowercase(Locale.getDefault())) {
        "review" -> ReferralActivityStatusState.REVIEW.toUiData()
        "unpaid" -> ReferralActivityStatusState.UNPAID.toUiData()
        "pending" -> ReferralActivityStatusState.PENDING.toUiData()
        "rejected" -> ReferralActivityStatusState.REJECTED.toUiData()
        "paid" -> ReferralActivityStatusState.PAID.toUiData()
        else -> ReferralActivityStatusUiData()
    }
}

/**
 * converter
 */
fun ReferralActivityStatusState.toUiData(): ReferralActivityStatusUiData{
    // The when is exhaustive over the enum, and each state has its own string, text color and
    // background color resources.
    return when (this) {
        ReferralActivityStatusState.PENDING -> {
            ReferralActivityStatusUiData(
                R.string.pending,
                R.color.pending_status_text_color,
                R.color.pending_status_background_color,
            )
        }

        ReferralActivityStatusState.UNPAID -> {
            ReferralActivityStatusUiData(
                R.string.unpaid,
                R.color.unpaid_status_text_color,
                R.color.unpaid_status_background_color,
            )
        }

        ReferralActivityStatusState.PAID -> {
            ReferralActivityStatusUiData(
                R.string.paid,
                R.color.paid_status_text_color,
                R.color.paid_status_background_color,
            )
        }

        ReferralActivityStatusState.REJECTED -> {
            ReferralActivityStatusUiData(
                R.string.rejected,
                R.color.rejected_status_text_color,
                R.color.rejected_status_background_color,
            )
        }

        ReferralActivityStatusState.REVIEW -> {
            ReferralActivityStatusUiData(
                R.string.review,
                R.color.review_status_text_color,
                R.color.review_status_background_color,
            )
        }
    }
}


/**
 * Converter
 */
fun GetReferralStatisticResponse.toUiData(
    context: Context,
    dateTimeConverter: DateTimeConverter
): StatisticScreenState.Success {
    // These hold the longest string seen so far in each column, not a length, and they are updated
    // from inside the row mapping below.
    var maxReferenceTextLength = ""
    var maxAmountTextLength = ""
    var maxDescriptionTextLength = ""
    var maxStatusTextLength = ""
    var maxDateTextLength = ""

    // The rows argument is written before headers and Kotlin evaluates arguments in written order,
    // so the headers read the trackers after every row has been measured. The first card row holds
    // one full-width earnings card; the second holds two equal-weight cards for referrals and
    // visits.
    return StatisticScreenState.Success(
        referralStatistic = AffiliateStatisticListUiData(
            listOf(
                listOf(
                    AffiliateStatisticItemData(
                        itemWidthWeight = 1f,
                        iconResId = R.drawable.money_bag,
                        iconSizeDp = DpSize(AFFILIATE_STATISTIC_ICON_BIG.dp, AFFILIATE_STATISTIC_ICON_BIG.dp),
                        iconPadding = PaddingValues(16.dp),
                        title = context.getString(R.string.total_earnings),
                        value = trackingAffiliate?.earnings.orEmpty().ifBlank { "$0" }.onMatch(
                            { !startsWith("$") },
                            { "$$this" }
                        ),
                    )
                ),
                listOf(
                    AffiliateStatisticItemData(
                        itemWidthWeight = 1f,
                        iconResId = R.drawable.dollar_coin,
                        iconSizeDp = DpSize(AFFILIATE_STATISTIC_ICON_SMALL.dp, AFFILIATE_STATISTIC_ICON_SMALL.dp),
                        iconPadding = PaddingValues(8.dp),
                        title = context.getString(R.string.referrals),
                        value = trackingAffiliate?.referrals.orEmpty().ifBlank { "0" },
                    ),
                    AffiliateStatisticItemData(
                        itemWidthWeight = 1f,
                        iconResId = R.drawable.laptop_with_cursor,
                        iconSizeDp = DpSize(AFFILIATE_STATISTIC_ICON_SMALL.dp, AFFILIATE_STATISTIC_ICON_SMALL.dp),
                        iconPadding = PaddingValues(8.dp),
                        title = context.getString(R.string.visits),
                        value = trackingAffiliate?.visits.orEmpty().ifBlank { "0" },
                    )
                )
            )
        ),
        recentReferralActivityTable = ReferralActivityTableUiData(
            rows = referralActivities?.filterNotNull()?.mapNotNull { activity ->
                if (activity.isEmpty) return@mapNotNull null

                // The trimmed reference is only measured for width. Because the comparison is
                // strict, the first of several equally long values is kept; for example, "A1",
                // "B123", "C999" leaves "B123".
                activity.referralId.orEmpty().trim().also {
                    if (maxReferenceTextLength.length < it.length) {
                        maxReferenceTextLength = it
                    }
                }

                // A blank amount becomes "$0". Other values go to onMatch with a check for a
                // missing leading "$" and a transform that prepends one, so "12.50" is shown as
                // "$12.50".
                val amountShown = activity.amount.orEmpty().trim().ifBlank { "$0" }.onMatch(
                    { !startsWith("$") },
                    { "$$this" }
                ).also {
                    // The measured text includes the added "$", so it matches what the cell
                    // displays.
                    if (maxAmountTextLength.length < it.length) {
                        maxAmountTextLength = it
                    }
                }

                // A blank description is measured as "N/A".
                activity.description.orEmpty().trim().ifBlank { "N/A" }.also {
                    if (maxDescriptionTextLength.length < it.length) {
                        maxDescriptionTextLength = it
                    }
                }

                // The raw status word is measured, not the text of the resource it maps to.
                activity.status.orEmpty().trim().also{
                    if (maxStatusTextLength.length < it.length) {
                        maxStatusTextLength = it
                    }
                }

                // The date is read with a UTC millisecond timestamp pattern in US locale. It is
                // rewritten as a full month name, two-digit day, year and 12-hour time with AM/PM,
                // so the measured width follows the output format.
                val dateShown = dateTimeConverter.convertStringToString(
                    activity.date.orEmpty().trim(),
                    inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    inputLocale = Locale.US,
                    outputPattern = "MMMM dd, yyyy hh:mm a",
                    outputLocale = Locale.US,
                ).also {
                    // Only the formatted date string is compared, so the width comes from what the
                    // converter returns.
                    if (maxDateTextLength.length < it.length) {
                        maxDateTextLength = it
                    }
                }

                // The cell order is reference, amount, description, status, date, which matches
                // the header order below. Row cells keep the empty default width text, so only the
                // header cells carry the width hints.
                ReferralActivityRowUiData(
                    ReferralsActivityFlexibleCellUiData(activity.referralId.orEmpty()),
                    ReferralsActivityFlexibleCellUiData(amountShown),
                    ReferralsActivityFlexibleCellUiData(activity.description.orEmpty()),
                    ReferralsActivityFlexibleCellUiData(
                        activity.status.orEmpty().toReferralActivityStatusUiData()
                    ),
                    ReferralsActivityFlexibleCellUiData(dateShown),
                )
            }.orEmpty(),
            headers = ReferralActivityRowUiData(
                ReferralsActivityFlexibleCellUiData(
                    context.getString(R.string.column_reference),
                    "$maxReferenceTextLength "
                ),
                ReferralsActivityFlexibleCellUiData(
                    context.getString(R.string.column_amount),
                    "$maxAmountTextLength "
                ),
                ReferralsActivityFlexibleCellUiData(
                    context.getString(R.string.column_description),
                    "$maxDescriptionTextLength "
                ),
                ReferralsActivityFlexibleCellUiData(
                    ReferralActivityStatusUiData(R.string.column_status),
                    "$maxStatusTextLength "
                ),
                ReferralsActivityFlexibleCellUiData(
                    context.getString(R.string.column_date),
                    "$maxDateTextLength "
                ),
            )
        )
    )
}
