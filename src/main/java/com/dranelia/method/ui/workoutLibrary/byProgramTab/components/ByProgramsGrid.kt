/*
 * Renders a two-column lazy grid of workout programs and reports the tapped program's id and name
 * through a callback. ByProgramGrid lays out the grid, keys each cell by uiId and attaches
 * animateItem so cells fade and slide as the list changes. ProgramGridItem draws one cell
 * (thumbnail, name, description) sized from the ByProgramItemDimension it is given. When the list
 * is empty, a single centred message cell is emitted instead. The caller owns the LazyGridState,
 * so scroll position survives outside this composable, and noDataItem is a separate no-data label
 * written as grid item content.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramTab.components

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.workoutLibrary.byProgramTab.model.WorkoutLibraryProgramUiModel
import com.dranelia.method.ui.workoutLibrary.byProgramTab.model.WorkoutLibraryProgramsStateModel
import com.dranelia.method.ui.workoutLibrary.components.ByProgramItemDimension
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY

@Composable
fun ByProgramGrid(
    programsState: WorkoutLibraryProgramsStateModel.Presentation,
    programItemSize: ByProgramItemDimension,
    listState: LazyGridState,
    onProgramItemClick: (programId: String, programName: String) -> Unit,
) {
    // Two fixed columns with 12dp side padding and a 24dp gap between them, so on a 360dp-wide
    // screen each column gets (360 - 24 - 24) / 2 = 168dp.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        state = listState,
        contentPadding = PaddingValues(vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        // Keys must be unique within the list, because LazyVerticalGrid rejects a repeated key.
        // The stable key is also what lets animateItem track a cell across updates. The single
        // contentType lets any cell's composition be reused for any other.
        itemsIndexed(
            items = programsState.list,
            key = { _, item ->
                item.uiId
            },
            contentType = { _, _ ->
                "program_item"
            }
        ) { _, item ->
            val animModifier = Modifier.animateItem(
                fadeInSpec = tween(250),
                placementSpec = tween(300),
                fadeOutSpec = tween(150),
            )

            // The lambda captures this item's id and name, so each cell reports its own program.
            ProgramGridItem(
                modifier = animModifier,
                model = item,
                dimension = programItemSize,
                onClick = { onProgramItemClick(item.programId, item.programName) }
            )
        }

        // The itemsIndexed block above adds nothing for an empty list, so this branch is the only
        // cell in that case and never appears beside program cells.
        if (programsState.list.isEmpty()) {
            item(key = "no_data_Item") {
                val context = LocalContext.current
                // Keyed on the context so the string is looked up again only when the context
                // instance changes, not on every recomposition.
                val noDataText = remember(context) {
                    context.getString(R.string.with_out_alumni_by_program)
                }
                val textStyle = SfProTextTypography.fontSize14LineHeight20FontWeight500
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 160.dp),
                    style = textStyle.copy(
                        color = colorResource(R.color.not_starred_text),
                        textAlign = TextAlign.Center,
                    ),
                    text = noDataText
                )
            }
        }
    }
}

@Composable
private fun ProgramGridItem(
    modifier: Modifier = Modifier,
    model: WorkoutLibraryProgramUiModel,
    dimension: ByProgramItemDimension,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    // The clip comes before singleClick, so the tappable area has rounded 4dp corners. The padding
    // comes after the click handler, so the 4dp margin is still tappable. The width applies inside
    // that padding, making the cell widthDp + 8dp wide, for example a 156dp width gives 164dp.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .singleClick(onClick = onClick)
            .padding(4.dp)
            .width(dimension.widthDp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Coil is asked to decode at the pixel size the cell shows, with memory and disk caching
        // on. If loading fails, the bundled thumbnail is shown instead. Until the image arrives,
        // only the background colour is visible, and Crop fills the widthDp × heightDp box.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(model.thumbnailUrl)
                .size(dimension.widthPx, dimension.heightPx)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .diskCachePolicy(CachePolicy.ENABLED)
                .crossfade(true)
                .error(R.drawable.default_image_program_thumbnail_ratio_162_180)
                .build(),
            contentDescription = model.programName,
            modifier = Modifier
                .clip(RoundedCornerShape(5.dp))
                .size(dimension.widthDp, dimension.heightDp)
                .background(
                    colorResource(
                        R.color.placeholder_and_error_photo
                    )
                ),
            contentScale = ContentScale.Crop,
        )

        Spacer(Modifier.height(8.dp))

        // The name wraps to at most three lines and ends with an ellipsis past that.
        Text(
            modifier = Modifier.fillMaxWidth(),
            style = SfProTextTypography.fontSize12LineHeight15FontWeight500.copy(
                color = colorResource(R.color.workout_library_program_name),
                letterSpacing = (-0.41).sp,
                textAlign = TextAlign.Start,
            ),
            text = model.programName,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis
        )

        Spacer(Modifier.height(8.dp))

        // The description follows the same three-line limit, in a smaller, lighter style.
        Text(
            modifier = Modifier.fillMaxWidth(),
            style = SfProTextTypography.fontSize11LineHeight15FontWeight400.copy(
                color = colorResource(R.color.workout_library_program_description),
                letterSpacing = (-0.41).sp,
                textAlign = TextAlign.Start,
            ),
            text = model.programDescription,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Typed as a LazyGridItemScope extension so it can be passed directly as grid item content. The
 * Text's align(Center) overrides the Box's TopStart alignment for this child.
 */
val noDataItem: @Composable (LazyGridItemScope.() -> Unit) = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 4.dp, vertical = 24.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = stringResource(R.string.no_data),
            style = TextStyle(
                fontSize = 14.sp,
                lineHeight = 20.sp,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                fontWeight = FontWeight.SemiBold,
                color = colorResource(R.color.deselected),
                letterSpacing = (-0.41).sp,
            ),
            modifier = Modifier
                .align(Alignment.Center)
        )
    }
}
