/*
 * Draws grey placeholder layouts that stand in for a topic's reactions list and comments list
 * while they load. Each public composable wraps its column of placeholders in AppShimmer and
 * repeats one row layout a given number of times. Every placeholder is a fixed-size Spacer with a
 * shimmerAnimationWithShape modifier in a circular or rounded shape. The comment rows come from a
 * private helper that emits its pieces straight into the caller's Column.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape

/**
 * Side of the circular reaction placeholder in dp.
 */
const val REACTION_ITEM_HEIGHT = 34

@Composable
fun TopicReactionsShimmer(
    shimmerNumber: Int = 3,
) {
    AppShimmer {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .padding(top = 13.dp),
        ) {
            // A count of zero or less draws no rows.
            repeat(shimmerNumber) {
                // Each row has a 34dp circle, an 8dp gap, then a 100x13dp bar above a 16dp circle.
                Row(modifier = Modifier.padding(top = 8.dp)) {
                    Spacer(
                        modifier = Modifier
                            .size(REACTION_ITEM_HEIGHT.dp)
                            .clip(CircleShape)
                            .shimmerAnimationWithShape(CircleShape),
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Column {
                        Spacer(
                            modifier = Modifier
                                .width(100.dp)
                                .height(13.dp)
                                .shimmerAnimationWithShape(shape = RoundedCornerShape(8.dp)),
                        )
                        Spacer(
                            modifier = Modifier
                                .padding(top = 2.dp)
                                .size(16.dp)
                                .clip(CircleShape)
                                .shimmerAnimationWithShape(CircleShape),
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun TopicCommentsShimmer(
    maxShimmerNumber: Int = 3,
) {
    // Caps the count at five: a request of 8 draws 5 items, and a request of 2 draws 2.
    val showShimmer = minOf(maxShimmerNumber, 5)
    AppShimmer {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp)
                .padding(top = 13.dp),
        ) {
            // Zero or a negative count leaves the range empty, so only the padded column is drawn.
            for (i in 0 until showShimmer) {
                TopicCommentItemShimmer(i)
            }
        }
    }
}

@Composable
private fun TopicCommentItemShimmer(index: Int) {
    // Only the first item gets 8dp of top padding so it sits near the column top; each later item
    // gets 24dp, which separates it from the likes row above. Each call emits a header Row,
    // spacers, a message block and a likes Row with no wrapping container, so they stack in the
    // caller's Column.
    Row(modifier = Modifier.padding(top = if (index == 0) 8.dp else 24.dp)) {
        //Avatar
        Spacer(
            modifier = Modifier
                .size(34.dp)
                .clip(CircleShape)
                .shimmerAnimationWithShape(CircleShape),
        )

        //Username and date
        Spacer(modifier = Modifier.width(8.dp))
        // Its height matches the 34dp avatar, and centred arrangement keeps the two bars in the
        // middle of it.
        Column(modifier = Modifier.height(34.dp), verticalArrangement = Arrangement.Center) {
            Spacer(
                modifier = Modifier
                    .width(100.dp)
                    .height(13.dp)
                    .shimmerAnimationWithShape(shape = RoundedCornerShape(8.dp)),
            )
            // Padding is applied after height, so the shimmer fills only 11 of the 13dp.
            Spacer(
                modifier = Modifier
                    .width(30.dp)
                    .height(13.dp)
                    .padding(top = 2.dp)
                    .shimmerAnimationWithShape(shape = RoundedCornerShape(8.dp)),
            )
        }
        // The weighted spacer takes the leftover width, which pushes the flag bar to the right
        // edge.
        Spacer(modifier = Modifier.weight(1f))

        //Flag
        Column {
            // Moves the small flag bar 8dp below the top of the header row.
            Spacer(modifier = Modifier.height(8.dp))
            Spacer(
                modifier = Modifier
                    .width(13.dp)
                    .height(3.dp)
                    .shimmerAnimationWithShape(shape = RoundedCornerShape(8.dp)),
            )
        }
    }

    //Message and likes
    Spacer(modifier = Modifier.height(8.dp))
    // One 64dp full-width block covers the message text.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .shimmerAnimationWithShape(shape = RoundedCornerShape(8.dp)),
    )
    Spacer(modifier = Modifier.height(8.dp))
    Row(verticalAlignment = Alignment.CenterVertically) {
        Spacer(
            modifier = Modifier
                .width(23.dp)
                .height(16.dp)
                .shimmerAnimationWithShape(shape = RoundedCornerShape(8.dp)),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Spacer(
            modifier = Modifier
                .width(31.dp)
                .height(16.dp)
                .shimmerAnimationWithShape(shape = RoundedCornerShape(8.dp)),
        )
        // Pushes the 68x18dp pill to the right end of the likes row, past the two small pills.
        Spacer(modifier = Modifier.weight(1f))
        Spacer(
            modifier = Modifier
                .width(68.dp)
                .height(18.dp)
                .shimmerAnimationWithShape(shape = RoundedCornerShape(8.dp)),
        )
    }
}

@Preview
@Composable
private fun TopicReactionsShimmerPreview() {
    TopicReactionsShimmer()
}

@Preview
@Composable
private fun TopicCommentsShimmerPreview() {
    // Renders two comment items, so the preview shows both the 8dp and the 24dp top spacing.
    TopicCommentsShimmer(2)
}

@Preview
@Composable
private fun TopicDetailsShimmerPreview() {
    // Renders TopicDetailsShimmer with its default arguments.
    TopicDetailsShimmer()
}
