/*
 * Small Compose building blocks for the all-programs screen: a file-private top bar with round
 * back and add buttons at opposite ends, and two pill-shaped tags that mark a program as purchased
 * or free. The bar holds no state and hands each tap to the caller's callback through singleClick
 * with a black ripple. The purchased tag picks a light or dark icon from the caller's theme flag,
 * while the free tag uses one tinted icon. Both tags share the same corner radius, typography and
 * text color, so they line up when shown side by side.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography

/**
 * Being private at top level, this bar can only be called from this file; the caller's modifier
 * sets its size and placement.
 */
@Composable
private fun TopAppBar(
    modifier: Modifier = Modifier,
    onBackClicked: () -> Unit,
    onAddClicked: () -> Unit
) {
    // The outer Box stacks both buttons and pins them to the start and end of its vertical center.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Modifier order matters here: the first padding moves the button in from the edge, clip
        // makes the ripple circular, and the inner 8dp padding enlarges the tap area to 8 + 16 + 8
        // = 32dp around the 16dp icon.
        Box(
            modifier = Modifier
                .align(alignment = Alignment.CenterStart)
                .padding(start = 8.dp)
                .clip(CircleShape)
                .singleClick(
                    indication = ripple(
                        color = Color.Black
                    ),
                    onClick = { onBackClicked() }
                )
                .padding(8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_back_round),
                contentDescription = stringResource(id = R.string.close),
                modifier = Modifier
                    .size(16.dp),
                tint = colorResource(R.color.new_green_primary_view)
            )
        }

        // Mirrors the back button at the end edge, with the same 32dp circular tap area.
        Box(
            modifier = Modifier
                .align(alignment = Alignment.CenterEnd)
                .padding(end = 8.dp)
                .clip(CircleShape)
                .singleClick(
                    indication = ripple(
                        color = Color.Black
                    ),
                    onClick = { onAddClicked() }
                )
                .padding(8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_plus_round),
                contentDescription = "",
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.Center),
                tint = colorResource(R.color.new_green_primary_view)
            )
        }
    }
}

@Composable
fun PurchasedProgramTag(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean
) {
    // Keyed on isDarkTheme, so the drawable id is recomputed only when the theme flag changes
    // between recompositions.
    val imageId = remember(isDarkTheme) {
        if (isDarkTheme) {
            R.drawable.ic_purchased_dark_mode
        } else {
            R.drawable.ic_purchased_light_mode
        }
    }
    // clip comes before background so the fill follows the rounded shape; the 30dp radius is
    // larger than half the tag's height, so Compose caps the corners and the ends are fully round.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(30.dp))
            .background(colorResource(R.color.selected))
            .padding(
                horizontal = 4.dp,
                vertical = 2.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val context = LocalContext.current
        // The local drawable id is loaded through Coil with a request built from the current
        // context and drawn at a fixed 15 by 12 dp.
        AsyncImage(
            model = ImageRequest.Builder(context).data(imageId).build(),
            contentDescription = stringResource(R.string.purchased),
            modifier = Modifier
                .width(15.dp)
                .height(12.dp)
        )
        Spacer(modifier = Modifier.width(2.dp))
        Text(
            text = stringResource(id = R.string.purchased),
            style = SfProTextTypography.fontSize8LineHeight11FontWeight600.copy(color = colorResource(id = R.color.light_ffffff_dark_191c1b))
        )
    }
}

@Composable
fun FreeProgramTag(modifier: Modifier = Modifier) {
    // Same pill layout as the purchased tag, but with wider padding and its own background color,
    // and it takes no theme flag.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(30.dp))
            .background(colorResource(R.color.tag_free_program_bg))
            .padding(horizontal = 6.5.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon gets the same tint color as the label, so they match in both themes.
        Icon(
            painter = painterResource(id = R.drawable.ic_gif_free),
            contentDescription = stringResource(R.string.purchased),
            modifier = Modifier
                .size(width = 8.dp, height = 9.dp),
            tint = colorResource(R.color.light_ffffff_dark_191c1b)
        )
        Spacer(modifier = Modifier.width(2.dp))
        // The 1dp top padding nudges the label down relative to the icon inside the vertically
        // centered row.
        Text(
            text = stringResource(id = R.string.free),
            modifier = Modifier.padding(top = 1.dp),
            style = SfProTextTypography.fontSize8LineHeight11FontWeight600.copy(color = colorResource(id = R.color.light_ffffff_dark_191c1b))
        )
    }
}
