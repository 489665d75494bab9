package com.dranelia.method.ui.viewAllPrograms

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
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
import com.dranelia.method.common.compose.theme.AppTextStyle
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.domain.usecase.payment.ProgramTag
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Composable
private fun TopAppBar(
    modifier: Modifier = Modifier,
    onBackClicked: () -> Unit,
    onAddClicked: () -> Unit,
) {
    // This Box only wraps its children unless the caller's modifier gives it a width. Without one,
    // CenterStart and CenterEnd land at the same spot and the two buttons overlap.
    Box(modifier = modifier) {
        // Order matters: the outer padding sits outside the clip, so the circle is inset 8dp from
        // the edge. Clipping before singleClick keeps the ripple inside the circle. The inner
        // padding after the click makes the tap target 16 + 8 + 8 = 32dp wide around the icon.
        Box(
            modifier = Modifier
                .align(alignment = Alignment.CenterStart)
                .padding(start = 8.dp)
                .clip(shape = CircleShape)
                .singleClick(
                    indication = ripple(color = Color.Black),
                    onClick = { onBackClicked() },
                )
                .padding(8.dp)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_back_round),
                contentDescription = stringResource(id = R.string.close),
                modifier = Modifier.size(16.dp),
                tint = colorResource(id = R.color.new_green_primary_view)
            )
        }
        // Same order as the back button: inset 8dp, ripple clipped to the circle, and a 32dp tap
        // target.
        Box(
            modifier = Modifier
                .align(alignment = Alignment.CenterEnd)
                .padding(end = 8.dp)
                .clip(shape = CircleShape)
                .singleClick(
                    indication = ripple(color = Color.Black),
                    onClick = { onAddClicked() },
                )
                .padding(8.dp)
        ) {
            Icon(
                painter = painterResource(
                    id = R.drawable.ic_plus_round
                ),
                contentDescription = "",
                modifier = Modifier
                    .size(16.dp)
                    .align(
                        alignment = Alignment.Center
                    ),
                tint = colorResource(id = R.color.new_green_primary_view)
            )
        }
    }
}

@Composable
fun PurchasedProgramTag(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean = isSystemInDarkTheme(),
) {
    // This holds a drawable id, not a color. It is recomputed only when isDarkTheme changes, so a
    // caller can force either variant by passing the flag instead of relying on the system theme.
    val backgroundTintColor = remember(key1 = isDarkTheme) {
        if (isDarkTheme) {
            R.drawable.ic_purchased_dark_mode
        } else {
            R.drawable.ic_purchased_light_mode
        }
    }
    // Clip comes before background so the fill is rounded. A 30dp radius is more than half of this
    // short row's height, so both ends come out fully round.
    Row(
        modifier = modifier
            .clip(
                shape = RoundedCornerShape(30.dp)
            )
            .background(
                color = colorResource(id = R.color.selected)
            )
            .padding(
                horizontal = 4.dp,
                vertical = 2.dp
            )
        ,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Coil loads the drawable resource id passed as data, so the themed drawable is shown
        // without a tint.
        AsyncImage(
            model = ImageRequest.Builder(context = LocalContext.current)
                .data(data = backgroundTintColor)
                .build(),
            contentDescription = stringResource(id = R.string.purchased),
            modifier = Modifier
                .width(15.dp)
                .height(12.dp)
        )
        Spacer(modifier = Modifier.width(2.dp))
        Text(
            text = stringResource(id = R.string.purchased),
            style = SfProTextTypography.fontSize8LineHeight11FontWeight600.copy(
                color = colorResource(id = R.color.light_ffffff_dark_191c1b)
            )
        )
    }
}

@Composable
fun FreeProgramTag(
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .clip(
                shape = RoundedCornerShape(30.dp)
            )
            .background(
                color = colorResource(id = R.color.tag_free_program_bg)
            )
            .padding(
                horizontal = 6.5.dp,
                vertical = 5.dp
            )
        ,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_gif_free),
            contentDescription = stringResource(id = R.string.purchased),
            modifier = Modifier
                .size(
                    width = 8.dp,
                    height = 9.dp
                ),
            tint = colorResource(id = R.color.light_ffffff_dark_191c1b)
        )
        Spacer(modifier = Modifier.width(2.dp))
        // The extra 1dp top padding moves the text down relative to the vertically centered icon.
        Text(
            text = stringResource(id = R.string.free),
            modifier = Modifier
                .padding(
                    top = 1.dp
                )
            ,
            style = SfProTextTypography.fontSize8LineHeight11FontWeight600.copy(
                color = colorResource(id = R.color.light_ffffff_dark_191c1b)
            )
        )
    }
}

@Composable
fun ProgramTags(
    modifier: Modifier = Modifier,
    programTags: ImmutableList<ProgramTag> = persistentListOf(),
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Tags are drawn in list order, and a repeated tag is drawn once per occurrence. An empty
        // list gives an empty Row. Tag values without a branch add nothing, so no extra 4dp gap
        // appears for them.
        for (tag in programTags) {
            when (tag) {
                ProgramTag.SINGLE_PURCHASE -> {
                    PurchasedProgramTag()
                }
                ProgramTag.FREE -> {
                    FreeProgramTag()
                }
                ProgramTag.TEAM -> {
                    TeamProgramTag()
                }
                else -> {}
            }
        }
    }
}

@Composable
fun TeamProgramTag(
    modifier: Modifier = Modifier,
) {
    // Here the gap comes from spacedBy(5dp), while the other tags use a 2dp Spacer.
    Row(
        modifier = modifier
            .clip(
                shape = RoundedCornerShape(30.dp)
            )
            .background(
                color = colorResource(id = R.color.tag_team_program_bg)
            )
            .padding(
                horizontal = 4.dp,
                vertical = 5.dp
            )
        ,
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_rolling),
            contentDescription = stringResource(
                R.string.rolling_program
            ),
            modifier = Modifier
                .size(10.dp),
            tint = colorResource(id = R.color.light_ffffff_dark_191c1b)
        )
        Text(
            text = stringResource(id = R.string.team),
            style = AppTextStyle.programTag.copy(
                color = colorResource(id = R.color.light_ffffff_dark_191c1b)
            )
        )
    }
}
