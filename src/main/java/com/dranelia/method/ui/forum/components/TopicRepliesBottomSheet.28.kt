package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme

// Shimmer placeholder for a list of reply items.
@Composable
fun ReplyItemShimmer(modifier: Modifier = Modifier, shimmerCount: Int, isDarkMode: Boolean) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        AppShimmer {
            // A shimmerCount of zero or less repeats nothing and leaves the column empty.
            repeat(shimmerCount) { index ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Spacer(
                        modifier = Modifier
                            .size(34.dp)
                            .shimmerAnimationWithShape(CircleShape)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Spacer(
                            modifier = Modifier
                                .size(120.dp, 12.dp)
                                .shimmerAnimationWithShape(RoundedCornerShape(4.dp))
                        )
                        Spacer(modifier = Modifier.height(2.dp))
                        Spacer(
                            modifier = Modifier
                                .size(80.dp, 10.dp)
                                .shimmerAnimationWithShape(RoundedCornerShape(4.dp))
                        )
                    }
                }
                Spacer(modifier = Modifier.height(13.dp))

                // Draws a thin vertical bar along the left edge, like a blockquote marker
                val blockquoteDraw = remember<DrawScope.() -> Unit>(isDarkMode) {
                    {
                        // The color is picked inside the lambda, and the remember is keyed on
                        // isDarkMode, so switching modes rebuilds the lambda with the other
                        // scheme.
                        val currentScheme = if (isDarkMode) darkColorScheme else lightColorScheme
                        // Converted with the current density, e.g. 2dp at density 3 is 6px.
                        // size.copy keeps the full height, so the bar spans all 30dp.
                        val indicatorW = 2.dp.toPx()
                        drawRect(
                            color = currentScheme.primary,
                            size = size.copy(width = indicatorW)
                        )
                    }
                }
                // drawBehind comes before padding, so the bar is drawn at the left edge of the
                // full 30dp box, while the shimmer after padding starts 5dp in. That leaves a 3dp
                // gap beside the 2dp bar; swapping the order would put the shimmer over the bar.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(30.dp)
                        .drawBehind(blockquoteDraw)
                        .padding(start = 5.dp, end = 16.dp)
                        .shimmerAnimationWithShape(RoundedCornerShape(4.dp))
                )
                Spacer(modifier = Modifier.height(8.dp))

                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(15.dp)
                        .shimmerAnimationWithShape(RoundedCornerShape(4.dp))
                )
                Spacer(modifier = Modifier.height(2.dp))
                // At 0.85 of the width, this second line ends short of the first, like wrapped
                // text.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth(0.85f)
                        .height(15.dp)
                        .shimmerAnimationWithShape(RoundedCornerShape(4.dp))
                )

                Spacer(modifier = Modifier.height(9.dp))

                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Spacer(
                        modifier = Modifier
                            .size(26.dp, 16.dp)
                            .shimmerAnimationWithShape(RoundedCornerShape(4.dp))
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Spacer(
                        modifier = Modifier
                            .size(32.dp, 16.dp)
                            .shimmerAnimationWithShape(RoundedCornerShape(4.dp))
                    )
                }
                // Adds the 24dp gap only between items, so the last item has no trailing space.
                if (index < shimmerCount - 1) {
                    Spacer(modifier = Modifier.height(24.dp))
                }
            }
        }
    }
}
