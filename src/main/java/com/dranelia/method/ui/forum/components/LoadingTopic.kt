/*
 * Builds a loading placeholder for the topic details screen, with shapes sized like the avatar,
 * name, title, image, tags, reply list and reply box, each given the shimmer modifier in a
 * matching shape. TopicDetailsShimmer wraps one Column in AppShimmer and stacks the three private
 * sections in fixed order. The replies and reply box sections emit sibling nodes outside any root
 * of their own, so they need that Column to stack them vertically.
 */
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape

@Composable
fun TopicDetailsShimmer() {
    AppShimmer {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopicDetailsContentShimmer()

            TopicDetailsRepliesShimmer()

            // Reply Shimmer
            ReplyTopicShimmer()
        }
    }
}

@Composable
private fun TopicDetailsContentShimmer() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header row holds the avatar, the name and time block and the button, all inside 16
        // dp side padding.
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Profile Pic Shimmer
            Spacer(
                modifier = Modifier
                    .size(45.dp)
                    .clip(CircleShape)
                    .shimmerAnimationWithShape(CircleShape)
            )

            Spacer(Modifier.width(8.dp))

            // The height of 34 dp equals the 18 dp username bar plus the 16 dp timestamp, so
            // Arrangement.Center has no slack and the bars sit flush; the timestamp's padding
            // comes before its shimmer, leaving a visible 30 by 14 dp bar.
            Column(
                modifier = Modifier.height(34.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Username Shimmer
                Spacer(
                    modifier = Modifier
                        .width(69.dp)
                        .height(18.dp)
                        .shimmerAnimationWithShape(RoundedCornerShape(8.dp))
                )

                // Timestamp Shimmer
                Spacer(
                    modifier = Modifier
                        .width(30.dp)
                        .height(16.dp)
                        .padding(top = 2.dp)
                        .shimmerAnimationWithShape(RoundedCornerShape(8.dp))
                )
            }

            // The weight takes the width left after the avatar, gap and text, pushing the button
            // shimmer to the right edge on any screen width.
            Spacer(Modifier.weight(1f))

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Button Shimmer
                Spacer(
                    modifier = Modifier
                        .width(74.dp)
                        .height(26.dp)
                        .shimmerAnimationWithShape(RoundedCornerShape(8.dp))
                )
            }
        }

        // The title bar below applies padding before width, so it is 360 dp only where at least
        // 392 dp is available; narrower, width() yields to the constraint and the bar shrinks.
        Spacer(Modifier.height(8.dp))

        // Title Shimmer
        Spacer(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .width(360.dp)
                .height(32.dp)
                .shimmerAnimationWithShape(RoundedCornerShape(8.dp))
        )

        // The image placeholder below has no horizontal padding, so it spans edge to edge, unlike
        // the text bars.
        Spacer(Modifier.height(8.dp))

        // Image placeholder shimmer
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(222.dp)
                .shimmerAnimationWithShape(RectangleShape)
        )

        Spacer(Modifier.height(8.dp))

        // The tags use 15 dp corners on a 26 dp height, and Compose scales oversize corners down,
        // so the pill ends draw fully round.
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // First Tag Shimmer
            Spacer(
                modifier = Modifier
                    .width(140.dp)
                    .height(26.dp)
                    .shimmerAnimationWithShape(RoundedCornerShape(15.dp))
            )

            Spacer(Modifier.width(8.dp))

            // Second Tag Shimmer
            Spacer(
                modifier = Modifier
                    .width(40.dp)
                    .height(26.dp)
                    .shimmerAnimationWithShape(RoundedCornerShape(15.dp))
            )

        }

        // The divider below is padded before fillMaxWidth, so it is inset 16 dp per side, while
        // the later dividers span the full width.
        Spacer(Modifier.height(14.dp))

        // Divider
        Spacer(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(1.dp)
                .shimmerAnimationWithShape(RectangleShape)
        )
    }
}

/**
 * This leading Spacer sits outside the inner Column, so the caller's Column lays it out, adding 8
 * dp below the content divider.
 */
@Composable
private fun TopicDetailsRepliesShimmer() {

    Spacer(Modifier.height(8.dp))

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title Shimmer
        Spacer(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .width(40.dp)
                .height(16.dp)
                .shimmerAnimationWithShape(RoundedCornerShape(8.dp))
        )

        Spacer(Modifier.height(8.dp))

        // Divider
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .shimmerAnimationWithShape(RectangleShape)
        )

        TopicCommentsShimmer(maxShimmerNumber = 1)
    }
}

/**
 * It emits the divider, input row and trailing gap as siblings, relying on the caller's Column to
 * stack them.
 */
@Composable
private fun ReplyTopicShimmer() {
    // Divider
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .shimmerAnimationWithShape(RectangleShape)
    )

    Spacer(Modifier.height(16.dp))

    Row(
        modifier = Modifier.padding(
            horizontal = 16.dp
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The field fills what the row leaves, e.g. on a 360 dp screen 360 - 32 - 8 - 33 = 287 dp.
        Spacer(
            modifier = Modifier
                .weight(1f)
                .height(33.dp)
                .shimmerAnimationWithShape(RoundedCornerShape(15.dp))
        )

        Spacer(Modifier.width(8.dp))

        // A 54 dp radius exceeds half of 33 dp, so it is scaled down and the square draws as a
        // circle.
        Spacer(
            modifier = Modifier
                .size(33.dp)
                .shimmerAnimationWithShape(RoundedCornerShape(54.dp))
        )
    }

    Spacer(Modifier.height(8.dp))
}
