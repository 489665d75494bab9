/*
 * Draws the loading state of the referral statistics screen as shimmering placeholders. The first
 * lambda lays out a full-width card inset 16dp on each side, then a 16dp gap, then a row of two
 * equal-width cards. Each card has a 0.8dp border in the referral_statistic_border color and a
 * shimmer clipped to the same 16dp rounded shape. The second lambda stacks three shimmering
 * activity rows. Both lambdas are vals on an object, so every access returns the same lambda
 * instance.
 */
package com.dranelia.method.ui.referralStatistic.component

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape

/**
 * Each field is a parameterless composable that emits its placeholders as siblings into the
 * caller's layout, so the first lambda relies on a vertical parent to stack its card, gap and row.
 */
internal object `ComposableSingletons$ReferralStatisticLoadingKt` {
    // Shimmer placeholders for the statistic cards: one full-width card and a row of two cards.
    internal val `lambda$1463510209`: @Composable (() -> Unit) = {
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
            // weight(1f) on both cards splits the space left after the 16dp gap evenly: a
            // 360dp-wide row minus 32dp padding leaves 328dp, so each card gets (328 − 16) / 2 =
            // 156dp.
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
            // This card repeats the left card's border, shape and shimmer, so the two placeholders
            // look identical.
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

    // Shimmer placeholders for the recent referral activity rows.
    internal val `lambda$1301721015`: @Composable (() -> Unit) = {
        repeat(3) {
            // Padding comes before height, so each row takes 8dp + 34dp = 42dp, and the three rows
            // take 126dp together.
            RecentReferralActivityRowShimmer(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .height(34.dp)
            )
        }
    }
}
