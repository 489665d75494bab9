/*
 * Draws a loading placeholder for the notifications list: three identical skeleton rows inside one
 * AppShimmer wrapper. Each row has a shimmering circle, two stacked bars and a small trailing
 * mark. The row background switches between a dark color and white depending on isDarkMode, so
 * callers pass in the current theme.
 */
package com.dranelia.method.ui.notifications.components

import androidx.compose.foundation.background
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape

@Composable fun NotificationsShimmer(isDarkMode: Boolean) {
    com.dranelia.method.common.compose.shimmer.AppShimmer {
        // The count is fixed at three and does not depend on how many notifications will arrive.
        repeat(3) {
            NotificationDetailsItemLoading(isDarkMode = isDarkMode)
        }
    }
}

@Composable
private fun NotificationDetailsItemLoading(isDarkMode: Boolean) {
    // The background is applied before the padding, so the 16 dp side and 8 dp vertical padding
    // are painted with the row color too.
    Row(
        modifier = Modifier
            .background(Color(if (isDarkMode) 0xFF374550 else 0xFFFFFFFF))
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A fixed 45 dp square, clipped to a circle by CircleShape.
        Spacer(
            modifier = Modifier
                .size(45.dp)
                .shimmerAnimationWithShape(shape = CircleShape)
        )

        // weight(1f) gives the column whatever width is left after the 45 dp circle and the 13 dp
        // trailing mark, which keeps the mark at the row's end.
        Column(
            modifier = Modifier
                .padding(start = 8.dp, top = 5.5.dp, end = 16.dp)
                .weight(1f), // Ocupa el espacio restante de la fila
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(
                modifier = Modifier
                    .width(247.dp)
                    .height(18.dp)
                    .shimmerAnimationWithShape(shape = RoundedCornerShape(8.dp))
            )
            Spacer(
                modifier = Modifier.height(3.dp)
            )
            Spacer(
                modifier = Modifier
                    .width(72.dp)
                    .height(16.dp)
                    .shimmerAnimationWithShape(shape = RoundedCornerShape(8.dp))
            )
        }
        // The padding comes after height(16.dp), so it takes 6 dp out of that height rather than
        // adding to it, leaving a 10 dp shimmering mark.
        Spacer(
            modifier = Modifier
                .width(13.dp)
                .height(16.dp)
                .padding(top = 6.dp)
                .shimmerAnimationWithShape(shape = RoundedCornerShape(2.dp))
        )
    }

}

@Composable
@Preview(showBackground = true)
private fun Preview1() {
    // Renders one light-mode row without the AppShimmer wrapper.
    NotificationDetailsItemLoading(isDarkMode = false)
}
