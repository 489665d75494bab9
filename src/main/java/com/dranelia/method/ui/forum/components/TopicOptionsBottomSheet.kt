/*
 * Builds the modal bottom sheets for forum actions. One sheet has an edit row and a delete row,
 * the other a single row whose label the caller supplies, and each has a separate cancel card
 * below. The public sheet functions set up a fully expanded ModalBottomSheet that is transparent
 * and has no drag handle, so only the rounded cards drawn by the private content functions show.
 * Each action row runs its callback and then onDismiss, while cancel and outside taps call only
 * onDismiss.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppDimension

/**
 * editTextColor and cancelTextColor hold the same value, as do deleteTextColor and
 * commentOptionsColor, but each is a separate constant, so changing one does not change its twin.
 */
private val editTextColor = Color(0xFF00A687)
private val deleteTextColor = Color(0xFFDC3F45)
private val cancelTextColor = Color(0xFF00A687)
private val commentOptionsColor = Color(0xFFDC3F45)

@Composable
fun TopicOptionsBottomSheet(
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    // With skipPartiallyExpanded set to true, the sheet opens straight to full height and has no
    // half-open state to swipe between.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Only the top corners are rounded, and the container is transparent, so the sheet surface
    // itself is invisible. The visible backgrounds come from the cards inside, and the gap between
    // them shows through.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(
            topStart = AppDimension.radius14,
            topEnd = AppDimension.radius14,
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        ),
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        dragHandle = {}
    ) {
        // Each action closes the sheet after running
        TopicOptions(
            onEditClick = {
                onEditClick()
                onDismiss()
            },
            onDeleteClick = {
                onDeleteClick()
                onDismiss()
            },
            onCancelClick = onDismiss
        )
    }
}

@Composable
fun SingleOptionBottomSheet(
    optionName: String,
    onClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(
            topStart = AppDimension.radius14,
            topEnd = AppDimension.radius14,
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        ),
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        dragHandle = {}
    ) {
        // Unlike TopicOptionsBottomSheet, this function passes onClick unwrapped, and
        // CommentOptions joins it with onDismiss.
        CommentOptions(
            optionName = optionName,
            onClick = onClick,
            onDismiss = onDismiss
        )
    }
}

@Composable
private fun TopicOptions(
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    // The navigation bar inset keeps the cancel card above the system bar, and the 8.dp side
    // padding lets the cards sit slightly inside the screen edges.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The clip and background use the same 12 radius, so the rows and the divider are drawn
        // inside the card's rounded corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(AppDimension.radius12))
                .background(
                    color = colorResource(id = R.color.light_ffffff_dark_2c2c2e),
                    shape = RoundedCornerShape(AppDimension.radius12)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BottomSheetButton(
                label = stringResource(R.string.edit),
                color = editTextColor,
                onClick = onEditClick
            )

            // The divider sits only between the two rows, so the card has no line at its top or
            // bottom edge.
            HorizontalDivider()

            BottomSheetButton(
                label = stringResource(R.string.delete),
                color = deleteTextColor,
                onClick = onDeleteClick
            )
        }

        // This small gap separates the action card from the cancel card, and the transparent sheet
        // shows through it.
        Spacer(Modifier.height(AppDimension.padding4))

        BottomSheetCancelButton(
            onCancelClick = onCancelClick,
            color = cancelTextColor
        )

        // This bottom space is added on top of the navigation bar inset applied to the outer
        // column.
        Spacer(Modifier.height(AppDimension.padding24))
    }
}

@Composable
private fun CommentOptions(
    optionName: String,
    onClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This card has the same shape and colour as the one in TopicOptions, but it holds a
        // single row, so no divider is needed.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(AppDimension.radius12))
                .background(
                    color = colorResource(id = R.color.light_ffffff_dark_2c2c2e),
                    shape = RoundedCornerShape(AppDimension.radius12)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The row runs onClick before onDismiss, so the action is handled before the caller
            // hides the sheet.
            BottomSheetButton(
                label = optionName,
                color = commentOptionsColor,
                onClick = {
                    onClick()
                    onDismiss()
                }
            )
        }

        Spacer(Modifier.height(AppDimension.padding4))

        BottomSheetCancelButton(
            onCancelClick = onDismiss,
            color = cancelTextColor
        )

        Spacer(Modifier.height(AppDimension.padding24))
    }
}

/**
 * Text row used for an action. It fills the width, and the click modifier comes before the
 * padding, so taps on the padded area around the label also count.
 */
@Composable
fun BottomSheetButton(
    label: String,
    color: Color,
    onClick: () -> Unit,
) {
    Text(
        text = label,
        modifier = Modifier
            .fillMaxWidth()
            .singleClick(onClick = onClick)
            .padding(AppDimension.padding16),
        color = color,
        style = SfProTextTypography.fontSize17LineHeight22FontWeight500,
        textAlign = TextAlign.Center
    )
}

@Composable
fun BottomSheetCancelButton(
    onCancelClick: () -> Unit,
    color: Color,
) {
    // The cancel card draws its own rounded background instead of sitting in a shared card. The
    // click modifier follows the clip, so the tap area is the rounded card. Weight 600 sets it
    // apart from the weight 500 action rows.
    Text(
        text = stringResource(R.string.cancel),
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppDimension.radius12))
            .background(
                color = colorResource(id = R.color.light_ffffff_dark_2c2c2e),
                shape = RoundedCornerShape(AppDimension.radius12)
            )
            .singleClick(onClick = onCancelClick)
            .padding(AppDimension.padding16),
        color = color,
        style = SfProTextTypography.fontSize17LineHeight22FontWeight600,
        textAlign = TextAlign.Center
    )
}

/**
 * Renders the edit and delete content directly, without a sheet, using no-op callbacks.
 */
@Composable
private fun TopicOptionsPreview() {
    TopicOptions(
        onEditClick = {},
        onDeleteClick = {},
        onCancelClick = {},
    )
}

@Composable
private fun CommentOptionsPreview() {
    // Renders the single-row content with a sample label and no-op callbacks.
    CommentOptions(
        optionName = "Alex Sample",
        onClick = {},
        onDismiss = {},
    )
}
