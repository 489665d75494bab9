/*
 * Builds the loading placeholder for the referral statistic screen: shimmering statistic cards,
 * then a real section title and real column headers, then three shimmering table rows.
 * ReferralStatisticLoading puts these pieces in order. RecentReferralActivityRowShimmer draws one
 * table row as three equal-weight cells that line up with the three headers. The private board
 * function lays out the card placeholders as one full-width card above a row of two.
 */
package com.dranelia.method.ui.referralStatistic.component

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dranelia.method.R
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape
import com.dranelia.method.common.compose.theme.SfProTextTypography

/**
 * The pieces are emitted directly, with no wrapping layout, so the caller's layout decides how
 * they stack.
 */
@Composable
fun ReferralStatisticLoading() {
    // Only the card placeholders sit inside this shimmer wrapper; the title and column headers
    // below are real text even while loading.
    AppShimmer { ReferralStatisticShimmerDescriptionBoard() }
    Spacer(modifier = Modifier.height(24.dp))
    Text(
        modifier = Modifier.padding(start = 16.dp),
        text = stringResource(R.string.recent_referral_activity),
        style = SfProTextTypography.fontSize22LineHeight26FontWeight500.copy(
            color = colorResource(R.color.primary_title_text_color),
            fontWeight = FontWeight.Normal, lineHeight = 24.sp
        )
    )
    Spacer(modifier = Modifier.height(8.dp))
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // All three headers take weight 1f, so they split the row into equal thirds. The
            // shimmer row uses the same weights so its cells sit under these headers. For example,
            // at 360.dp wide minus 32.dp of horizontal padding, each third is about 109.3.dp.
            ReferralActivityColumnHeader(
                modifier = Modifier.weight(1f),
                columnTitle = stringResource(id = R.string.column_reference)
            )
            ReferralActivityColumnHeader(
                modifier = Modifier.weight(1f),
                columnTitle = stringResource(id = R.string.column_amount)
            )
            ReferralActivityColumnHeader(
                modifier = Modifier.weight(1f),
                columnTitle = stringResource(id = R.string.column_description)
            )
        }
        RecentReferralActivityBoardDivider(modifier = Modifier
            .fillMaxWidth()
            .height(1.dp))
        AppShimmer {
            // The spacers and rows alternate to give 4 gaps and 3 rows: 4 × 24.dp + 3 × 22.dp =
            // 162.dp of placeholder height.
            val tableRowDivideHeight = 24.dp
            val tableRowHeaderHeight = 22.dp
            Column {
                Spacer(modifier = Modifier.height(tableRowDivideHeight))
                RecentReferralActivityRowShimmer(modifier = Modifier
                    .fillMaxWidth()
                    .height(tableRowHeaderHeight))
                Spacer(modifier = Modifier.height(tableRowDivideHeight))
                RecentReferralActivityRowShimmer(modifier = Modifier
                    .fillMaxWidth()
                    .height(tableRowHeaderHeight))
                Spacer(modifier = Modifier.height(tableRowDivideHeight))
                RecentReferralActivityRowShimmer(modifier = Modifier
                    .fillMaxWidth()
                    .height(tableRowHeaderHeight))
                Spacer(modifier = Modifier.height(tableRowDivideHeight))
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}

@Composable
internal fun RecentReferralActivityRowShimmer(modifier: Modifier = Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Padding comes before the shimmer modifier, so the shimmer covers only the inner area.
        // This leaves a 24.dp gap after each of the first two cells, so a 109.3.dp cell shows
        // about 85.3.dp of shimmer.
        Spacer(
            modifier = Modifier
                .weight(1f)
                .height(22.dp)
                .padding(end = 24.dp)
                .shimmerAnimationWithShape(shape = RoundedCornerShape(10.dp))
        )
        Spacer(
            modifier = Modifier
                .weight(1f)
                .height(22.dp)
                .padding(end = 24.dp)
                .shimmerAnimationWithShape(shape = RoundedCornerShape(10.dp))
        )
        // The last cell has no end padding, so its shimmer runs to the row's end edge.
        Spacer(
            modifier = Modifier
                .weight(1f)
                .height(22.dp)
                .shimmerAnimationWithShape(shape = RoundedCornerShape(10.dp))

        )
    }
}

/**
 * Shimmer placeholders for the statistic cards: one full-width card above a row of two.
 */
@Composable
private fun ReferralStatisticShimmerDescriptionBoard() {
    // The full-width card's border and shimmer use the same 16.dp corner shape, so the outline and
    // the fill have matching corners.
    val statisticCardModifier = Modifier
        .padding(horizontal = 16.dp)
        .fillMaxWidth()
    Spacer(
        modifier = Modifier
            .then(statisticCardModifier)
            .height(164.dp)
            .border(
                width = 0.8.dp,
                color = colorResource(id = R.color.referral_statistic_border),
                shape = RoundedCornerShape(16.dp)
            )
            .shimmerAnimationWithShape(RoundedCornerShape(16.dp))
    )
    Spacer(Modifier.height(16.dp))
    val tableRowModifier = Modifier
        .padding(horizontal = 16.dp)
        .fillMaxWidth()
        .height(146.dp)
    Row(
        modifier = tableRowModifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The two weighted cards share the width left after the 16.dp spacer, each taking (W -
        // 32.dp - 16.dp) / 2. At W = 360.dp that is 156.dp each.
        Spacer(
            modifier = Modifier
                .weight(1f)
                .height(164.dp)
                .border(
                    width = 0.8.dp,
                    color = colorResource(id = R.color.referral_statistic_border),
                    shape = RoundedCornerShape(16.dp)
                )
                .shimmerAnimationWithShape(RoundedCornerShape(16.dp))
        )
        Spacer(modifier = Modifier.width(16.dp))
        Spacer(
            modifier = Modifier
                .weight(1f)
                .height(164.dp)
                .border(
                    width = 0.8.dp,
                    color = colorResource(id = R.color.referral_statistic_border),
                    shape = RoundedCornerShape(16.dp)
                )
                .shimmerAnimationWithShape(RoundedCornerShape(16.dp))
        )
    }
}
