/*
 * Renders a full-width column with a grey rounded card holding a two-style tag prompt, followed by
 * a row of circular icon buttons for Instagram, copy link and share. PSShareView only stacks
 * TagView over ListShareButtons and passes the click callbacks and the visibility supplier
 * straight through. ListShareButtons collects the supplied StateFlow with lifecycle awareness, so
 * the copy-link button appears or disappears whenever the flow emits, while the other two buttons
 * are always drawn. Each button comes from ShareButton, which clips a column, attaches a
 * single-click handler with a ripple, and stacks an optional bubble tail, a bordered circular icon
 * and a label.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppColor
import com.dranelia.method.common.compose.utils.AppDimension

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * PSShareView is a view that contains a tag-us card and a list of share buttons:
 * Instagram, copy link and share.
 */

@Composable
fun PSShareView(
    modifier: Modifier = Modifier,
    copyLinkBtnVisibleState: () -> StateFlow<Boolean>,
    onInstagramClick: () -> Unit = {},
    onCopyLinkClick: () -> Unit = {},
    onShareClick: () -> Unit = {}
) {
    // The caller's modifier is applied only to this outer Column, so padding passed to PSShareView
    // surrounds both the card and the button row.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // TagView gets its default empty modifier here, so the card and its text size themselves
        // only through their own fillMaxWidth and padding.
        TagView()
        ListShareButtons(
            copyLinkBtnVisibleState = copyLinkBtnVisibleState,
            onInstagramClick = onInstagramClick,
            onCopyLinkClick = onCopyLinkClick,
            onShareClick = onShareClick
        )
    }
}

/**
 * The card background uses the same color as the bubble tail tint in ShareButton, so the tail
 * drawn at the top of a button matches this card's fill.
 */
@Composable
private fun TagView(
    modifier: Modifier = Modifier
) {
    // Two spans are built here: the tag_us text in the dark 13sp style, then the
    // dranelia_method_tag text in the theme primary color at 15sp.
    val tipText = buildAnnotatedString {
        withStyle(
            style = SfProTextTypography.fontSize13LineHeight18FontWeight500.copy(
                color = AppColor.color_191C1B
            ).toSpanStyle()
        ) {
            append(stringResource(id = R.string.tag_us))
            append(" ")
        }
        withStyle(
            style = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
                color = DraneliaTheme.colorScheme.primary
            ).toSpanStyle()
        ) {
            append(stringResource(id = R.string.dranelia_method_tag))
        }
    }
    // With border null and 1dp elevation, the card is set apart from the page only by its fill
    // color and a slight shadow.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(AppDimension.radius12),
        backgroundColor = AppColor.color_E5E5EA,
        border = null,
        elevation = 1.dp
    ) {
        // This reuses TagView's own modifier parameter, so anything passed to TagView would be
        // applied to both the Card and this Text; with the default it adds nothing.
        Text(
            modifier = modifier
                .fillMaxWidth()
                .padding(AppDimension.padding12),
            text = tipText
        )
    }
}

@Composable
private fun ListShareButtons(
    copyLinkBtnVisibleState: () -> StateFlow<Boolean>,
    onInstagramClick: () -> Unit,
    onCopyLinkClick: () -> Unit,
    onShareClick: () -> Unit
) {
    // The supplier lambda is invoked during composition, and the collected value drives the
    // copy-link branch below, recomposing the row when the flow emits a new Boolean.
    val copyLinkBtnVisible by copyLinkBtnVisibleState().collectAsStateWithLifecycle()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Every button has weight 1f, so inside the 16dp horizontal padding three visible buttons
        // each take a third of the width, and two take half each.
        ShareButton(
            modifier = Modifier.weight(1f),
            iconRes = R.drawable.ic_instagram_logo,
            label = stringResource(R.string.instagram),
            iconSizeRatio = 0.5f,
            isShowBubbleTail = true,
            onClick = onInstagramClick
        )
        // When the flow holds false, this button is skipped entirely and the remaining two buttons
        // split the row.
        if (copyLinkBtnVisible) {
            ShareButton(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.ic_copy_link,
                label = stringResource(R.string.copy_link),
                iconSizeRatio = 0.55f,
                isShowBubbleTail = false,
                onClick = onCopyLinkClick
            )
        }
        // No bubble tail here because isShowBubbleTail falls back to its default of false.
        ShareButton(
            modifier = Modifier.weight(1f),
            iconRes = R.drawable.ic_share,
            label = stringResource(R.string.share),
            iconSizeRatio = 0.35f,
            onClick = onShareClick
        )
    }
}

/**
 * iconSizeRatio is a fraction of the 42dp circle, so 0.5f gives a 21dp icon square and 0.35f gives
 * about 14.7dp.
 */
@Composable
private fun ShareButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    label: String,
    iconSizeRatio: Float, // 0.5f is 50% size of the container
    isShowBubbleTail: Boolean = false,
    onClick: () -> Unit
) {
    // Clipping with this shape before singleClick keeps the ripple inside 4dp rounded corners.
    val shape = RoundedCornerShape(4.dp)
    Column(
        modifier = modifier
            .clip(shape)
            .singleClick(
                indication = ripple(color = colorResource(R.color.click_effect)),
                onClick = onClick
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 15dp box is laid out even without a tail, so circles and labels stay vertically
        // aligned across buttons with and without it.
        Box(
            modifier = Modifier.size(15.dp),
            contentAlignment = Alignment.TopStart
        ) {
            if (isShowBubbleTail) {
                Icon(
                    painter = painterResource(R.drawable.ic_bubble_chat_tail),
                    contentDescription = "bubble tail",
                    modifier = Modifier.fillMaxSize(),
                    tint = AppColor.color_E5E5EA
                )
            }
        }
        // The border is drawn along the same circle the content is clipped to, giving a 1.5dp
        // primary-colored ring around the icon.
        Box(
            modifier = Modifier
                .size(42.dp)
                .clip(CircleShape)
                .border(
                    width = 1.5.dp,
                    shape = CircleShape,
                    color = DraneliaTheme.colorScheme.primary
                ),
            contentAlignment = Alignment.Center
        ) {
            // FillBounds stretches the drawable to the square fraction of the circle, so a
            // non-square icon would be scaled unevenly.
            Image(
                modifier = Modifier.fillMaxSize(iconSizeRatio),
                painter = painterResource(iconRes),
                contentScale = ContentScale.FillBounds,
                contentDescription = label
            )
        }
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = label,
            textAlign = TextAlign.Center,
            style = SfProTextTypography.fontSize15LineHeight22FontWeight500,
            color = colorResource(id = R.color.light_191c1b_dark_ffffff)
        )
        // This 4dp spacer adds room below the label, inside the clipped click area.
        Spacer(modifier = Modifier.height(4.dp))
    }
}

/**
 * Supplies a flow fixed at true, so all three buttons render alongside the tag card.
 */
@Composable
private fun Preview1() {
    PSShareView(
        modifier = Modifier.padding(16.dp),
        onInstagramClick = {},
        onCopyLinkClick = {},
        onShareClick = {},
        copyLinkBtnVisibleState = { MutableStateFlow(true) }
    )
}

/**
 * Uses the same arguments as Preview1, including a visible copy-link button.
 */
@Composable
private fun Preview2() {
    PSShareView(
        modifier = Modifier.padding(16.dp),
        onInstagramClick = {},
        onCopyLinkClick = {},
        onShareClick = {},
        copyLinkBtnVisibleState = { MutableStateFlow(true) }
    )
}
