/*
 * Renders the by-program tab of the workout library as a two-column lazy grid of program cards.
 * ProgramsGrid passes each entry of the presentation state's list, with the shared card
 * dimensions, to ProgramGridItem. A tap on a card becomes a call that carries only that entry's
 * programId. Each card loads its thumbnail through Coil at the card's pixel size, then shows the
 * program name and description. When the list is empty, the grid holds a single no-data item
 * instead of cards.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.components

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
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model.WorkoutLibraryProgramUiModel
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model.WorkoutLibraryProgramsStateModel
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.components.ByProgramItemDimension

/**
 * The caller owns the LazyGridState, so it keeps the scroll position and can drive scrolling from
 * outside. The same ByProgramItemDimension is applied to every card.
 */
@Composable
fun ProgramsGrid(
    programsState: WorkoutLibraryProgramsStateModel.Presentation,
    programItemSize: ByProgramItemDimension,
    listState: LazyGridState,
    onProgramItemClick: (String) -> Unit
) {
    // The 12dp horizontal padding and the 24dp gap between columns are taken from the width first,
    // and the two fixed columns share what is left. The top and bottom spacing is content padding,
    // so it scrolls with the items.
    LazyVerticalGrid(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        state = listState,
        contentPadding = PaddingValues(top = 20.dp, bottom = 20.dp),
        reverseLayout = false,
        columns = GridCells.Fixed(count = 2),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        // The uiId key lets animateItem fade and move cards by identity when the list changes.
        // Keys must be unique, because Compose lazy grids reject duplicate keys. A single
        // contentType lets every card reuse the composition of any other card.
        itemsIndexed(
            items = programsState.list,
            key = { _, item -> item.uiId },
            contentType = { _, _ -> "program_item" }
        ) { _, model ->
            ProgramGridItem(
                modifier = Modifier.animateItem(
                    fadeInSpec = tween(durationMillis = 250),
                    placementSpec = tween(durationMillis = 300),
                    fadeOutSpec = tween(durationMillis = 150)
                ),
                model = model,
                dimension = programItemSize,
                onProgramItemClick = { onProgramItemClick.invoke(model.programId) }
            )
        }
        //noDataItem
        if (programsState.list.isEmpty()) {
            // No span is given, so this item takes one cell and sits in the left column.
            item("no_data_Item") { NoDataItemContent() }
        }
    }
}

@Composable
private fun ProgramGridItem(
    modifier: Modifier = Modifier,
    model: WorkoutLibraryProgramUiModel,
    dimension: ByProgramItemDimension,
    onProgramItemClick: () -> Unit
) {
    val context = LocalContext.current
    // Modifier order matters here. Clip comes before the click, so the ripple keeps the rounded
    // corners. Padding comes before width, so the card measures widthDp plus 8dp and the padding
    // counts as touch area. The 500ms debounce drops repeated taps.
    val itemModifier = modifier
        .clip(RoundedCornerShape(4.dp))
        .singleClick(debounceTime = 500L, showRipple = true, onClick = { onProgramItemClick() })
        .padding(all = 4.dp)
        .width(dimension.widthDp)
    Column(
        modifier = itemModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Requesting widthPx by heightPx makes Coil decode the thumbnail at card size rather than
        // at full resolution. If the load fails, the bundled default program thumbnail is shown.
        val imageRequest = ImageRequest.Builder(context)
            .data(model.thumbnailUrl)
            .size(width = dimension.widthPx, height = dimension.heightPx)
            .memoryCachePolicy(policy = CachePolicy.ENABLED)
            .diskCachePolicy(policy = CachePolicy.ENABLED)
            .crossfade(enable = true)
            .error(R.drawable.default_image_program_thumbnail_ratio_162_180)
            .build()
        // Crop fills the widthDp by heightDp box without distorting the image. The background
        // colour shows wherever no image has been drawn yet.
        AsyncImage(
            model = imageRequest,
            contentDescription = model.programName,
            modifier = Modifier
                .size(width = dimension.widthDp, height = dimension.heightDp)
                .background(color = colorResource(id = R.color.placeholder_and_error_photo))
                .clip(RoundedCornerShape(5.dp)),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.height(8.dp))
        // Name and description each stop at three lines with an ellipsis. A card's height is
        // therefore bounded by the image, at most six lines of text and the two 8dp gaps.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = model.programName,
            style = SfProTextTypography.fontSize12LineHeight15FontWeight500.copy(
                color = colorResource(id = R.color.workout_library_program_name),
                letterSpacing = (-0.41).sp,
                textAlign = TextAlign.Start
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
        Spacer(Modifier.height(8.dp))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = model.programDescription,
            style = SfProTextTypography.fontSize11LineHeight15FontWeight400.copy(
                color = colorResource(id = R.color.workout_library_program_description),
                letterSpacing = (-0.41).sp,
                textAlign = TextAlign.Start
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
    }
}
