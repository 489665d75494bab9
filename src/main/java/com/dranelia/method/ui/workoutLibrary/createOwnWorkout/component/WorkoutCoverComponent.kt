/*
 * Shows a workout's chosen cover image in a rounded card with a dashed border, with a close button
 * over its top-right corner. WorkoutCoverSection draws the framed box and stacks CoverImage and
 * RemoveCoverButton inside it. Coil loads the image from the given path and shows placeholder and
 * error drawables while loading or on failure. The section holds no state, and removal is left to
 * the caller's onRemoveCover.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.utils.AppDimension

@Composable
fun WorkoutCoverSection(
    coverPath: String,
    onRemoveCover: () -> Unit,
) {
    // The colors are read here because colorResource is composable and cannot be called inside the
    // drawBehind lambda.
    val itemBorder = colorResource(id = R.color.itemBorder)
    val whiteBackground = colorResource(id = R.color.white_background_color)
    // Modifier order matters: clip comes before background so the fill is rounded, and the last
    // padding insets the content by padding3 so the image sits inside the border.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = AppDimension.padding10,
                bottom = AppDimension.padding5
            )
            .clip(RoundedCornerShape(AppDimension.radius6))
            .background(whiteBackground)
            .drawBehind {
                // toPx converts dp using the draw scope's density, so stroke width and radius
                // match the clip shape on any screen.
                val strokeWidth = AppDimension.borderDefault.toPx()
                val cornerRadius = AppDimension.radius6.toPx()

                // Dashed border: 8dp dash, 6dp gap
                val pathEffect = PathEffect.dashPathEffect(
                    intervals = floatArrayOf(8.dp.toPx(), 6.dp.toPx()),
                    phase = 0f
                )

                // The rect covers the whole box with the stroke centred on its edge, so the outer
                // half of the stroke falls outside the clip and is cut off.
                drawRoundRect(
                    color = itemBorder,
                    style = Stroke(width = strokeWidth, pathEffect = pathEffect),
                    cornerRadius = CornerRadius(cornerRadius)
                )
            }
            .padding(AppDimension.padding3)
    ) {
        // Box draws its children in order, so the remove button is painted on top of the image.
        CoverImage(coverPath)
        RemoveCoverButton(
            modifier = Modifier.align(Alignment.TopEnd),
            onRemoveCover = onRemoveCover
        )
    }
}

@Composable
private fun CoverImage(coverPath: String) {
    // With Crop and a height of 100 to 150dp, the image fills the width and any overflow is
    // trimmed.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(coverPath)
            .error(R.drawable.error_photo)
            .placeholder(R.drawable.placeholder_photo_rectangle)
            .build(),
        contentDescription = stringResource(R.string.cover_image),
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 100.dp, max = 150.dp),
        contentScale = ContentScale.Crop
    )
}

@Composable
private fun RemoveCoverButton(
    modifier: Modifier,
    onRemoveCover: () -> Unit,
) {
    // The 5dp padding is applied before size, so the 25dp click area sits inset from the corner.
    Box(
        modifier = modifier
            .padding(5.dp)
            .size(25.dp)
            .animateSingleClick(onClick = { onRemoveCover() }),
        contentAlignment = Alignment.Center
    ) {
        // Color.Unspecified keeps the drawable's own colors instead of applying a tint.
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = stringResource(R.string.remove),
            tint = Color.Unspecified
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun WorkoutCoverSectionPreview() = AppTheme {
    WorkoutCoverSection(coverPath = "", onRemoveCover = {})
}
