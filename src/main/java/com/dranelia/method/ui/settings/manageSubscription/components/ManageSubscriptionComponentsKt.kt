/*
 * Builds a loading placeholder for the subscription management screen out of empty Spacers, each
 * given a size and a shimmer modifier. A Column holds one AppShimmer block whose children stack
 * top to bottom: two fixed bars, then three when blocks on type that add or skip bars, then four
 * more fixed bars. The theme color scheme is read only for the static divider in the FREE layout.
 */
package com.dranelia.method.ui.settings.manageSubscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionType

// Placeholder layout of the subscription screen, shaped after the given subscription type.
@Composable
internal fun ScreenShimmer(
    modifier: Modifier = Modifier,
    type: SubscriptionType,
) {
    // Read once here because the FREE branch draws its divider with colorScheme.divider instead of
    // a shimmer.
    val colorScheme = DraneliaTheme.draneliaColorScheme

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AppShimmer {
            // Padding comes before size, so the visible bar is 150 by 18 dp and the slot it takes
            // is 182 by 50 dp. The shimmer is applied last, so it covers only the inner bar.
            Spacer(
                modifier = Modifier
                    .padding(16.dp)
                    .size(width = 150.dp, height = 18.dp)
                    .shimmerAnimationWith(4.dp),
            )

            // With 16 dp horizontal padding and fillMaxWidth, this bar spans the parent width
            // minus 32 dp.
            Spacer(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(44.dp)
                    .shimmerAnimationWith(4.dp),
            )

            // FREE matches no listed case and falls through to the empty else, so it gets neither
            // of these two lines.
            when (type) {
                SubscriptionType.MONTHLY,
                SubscriptionType.YEARLY,
                SubscriptionType.CHALLENGE_ACCESS,
                -> {
                    Spacer(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                            .fillMaxWidth()
                            .height(16.dp)
                            .shimmerAnimationWith(4.dp),
                    )

                    // fillMaxWidth(0.5f) makes this line half the width the padding leaves. It
                    // sits under the full-width line above it.
                    Spacer(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                            .fillMaxWidth(0.5f)
                            .height(16.dp)
                            .shimmerAnimationWith(4.dp),
                    )
                }

                else -> {}
            }

            // Only FREE and MONTHLY add a section title and block here. YEARLY, CHALLENGE_ACCESS
            // and any other value add nothing.
            when (type) {
                SubscriptionType.FREE -> {
                    Spacer(
                        modifier = Modifier
                            .padding(16.dp)
                            .size(140.dp, 18.dp)
                            .shimmerAnimationWith(4.dp),
                    )

                    Spacer(
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp)
                            .fillMaxWidth()
                            .height(44.dp)
                            .shimmerAnimationWithShape(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
                    )

                    // This is a plain background, not a shimmer, so the divider stays static.
                    Spacer(
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp)
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(colorScheme.divider),
                    )

                    Spacer(
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp)
                            .fillMaxWidth()
                            .height(44.dp)
                            .shimmerAnimationWithShape(
                                RoundedCornerShape(
                                    bottomStart = 16.dp,
                                    bottomEnd = 16.dp,
                                ),
                            ),
                    )
                }

                SubscriptionType.MONTHLY -> {
                    Spacer(
                        modifier = Modifier
                            .padding(16.dp)
                            .size(140.dp, 18.dp)
                            .shimmerAnimationWith(4.dp),
                    )

                    // MONTHLY gets a single 44 dp block where FREE gets the two-part card.
                    Spacer(
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp)
                            .fillMaxWidth()
                            .height(44.dp)
                            .shimmerAnimationWith(16.dp),
                    )
                }

                else -> {}
            }

            // CHALLENGE_ACCESS, and any value not listed, takes the else branch. There a 16 dp gap
            // stands in for the 50 dp bar.
            when (type) {
                SubscriptionType.FREE,
                SubscriptionType.MONTHLY,
                SubscriptionType.YEARLY,
                -> {
                    // The bar is 50 dp tall inside 16 dp padding on all sides, so it takes 82 dp
                    // of vertical space.
                    Spacer(
                        modifier = Modifier
                            .padding(16.dp)
                            .fillMaxWidth()
                            .height(50.dp)
                            .shimmerAnimationWith(50.dp),
                    )
                }

                else -> {
                    // Only a height is set, with no width and no shimmer, so nothing is drawn. It
                    // only adds vertical space.
                    Spacer(
                        modifier = Modifier
                            .height(16.dp),
                    )
                }
            }

            // From here the four bars are the same for every type. Each has 16 dp bottom padding,
            // which spaces them apart.
            Spacer(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    .size(width = 260.dp, height = 18.dp)
                    .shimmerAnimationWith(4.dp),
            )

            // At 96 dp, this is the tallest bar on the screen.
            Spacer(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    .fillMaxWidth()
                    .height(96.dp)
                    .shimmerAnimationWith(4.dp),
            )

            Spacer(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    .size(width = 280.dp, height = 18.dp)
                    .shimmerAnimationWith(4.dp),
            )

            Spacer(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    .fillMaxWidth()
                    .height(18.dp)
                    .shimmerAnimationWith(4.dp),
            )
        }
    }
}
