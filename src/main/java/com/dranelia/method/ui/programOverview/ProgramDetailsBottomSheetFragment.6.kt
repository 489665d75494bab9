/*
 * Compose UI pieces: a private top bar row that holds a tappable back icon followed by a fixed
 * title string, and a public 28dp circle with a green ring and text centered inside. The two
 * composables share no state. Each reads its colors, strings and drawable from resources at
 * composition time, and the back action is supplied by the caller.
 */
package com.dranelia.method.ui.programOverview

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.utils.textStyleLargeSubtitle
import com.dranelia.method.utils.textStyleSmallSingleText

/**
 * The caller's modifier applies only to the outer row, while the icon and title build their own,
 * so the icon's 16dp start padding sits inside anything the caller adds.
 */
@Composable
private fun TopBar(modifier: Modifier = Modifier, onBackClick: () -> Unit) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Taps go through singleClick with a black ripple, and the lambda only forwards to
        // onBackClick.
        Icon(
            painter = painterResource(id = R.drawable.ic_back_round),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 16.dp)
                .singleClick(
                    indication = ripple(color = Color.Black),
                    onClick = { onBackClick() }
                ),
            tint = colorResource(id = R.color.secondary_text_color)
        )

        Spacer(modifier = Modifier.width(16.dp))

        // fillMaxWidth gives the title all the row width left after the icon and the 16dp spacer.
        Text(
            text = stringResource(id = R.string.program_details),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.dark_text_color),
            style = textStyleLargeSubtitle
        )
    }
}

@Composable
fun CircularText(text: String) {
    // Width and height are both fixed at 28dp, so the CircleShape border draws a 2dp ring around
    // that circle. The transparent background leaves the inside showing what lies behind it.
    Box(
        modifier = Modifier
            .border(
                BorderStroke(
                    2.dp,
                    colorResource(id = R.color.new_green_primary_view)
                ), shape = CircleShape
            )
            .width(28.dp)
            .height(28.dp)
            .background(color = colorResource(id = R.color.transparent), shape = CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // The Box's contentAlignment centers this text, which uses the same color as the ring.
        Text(
            text = text,
            color = colorResource(id = R.color.new_green_primary_view),
            style = textStyleSmallSingleText
        )
    }
}
