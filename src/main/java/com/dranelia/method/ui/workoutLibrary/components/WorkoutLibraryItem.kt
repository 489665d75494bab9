/*
 * Draws one row of a lazy workout library list: a cropped thumbnail on the left, and on the right
 * a title above two pill buttons labelled add and view. The class is built once with the whole
 * item list, the caller's widths, the theme flag and two callbacks. The list then calls invoke on
 * LazyItemScope for each index. Each button hands the row's WorkoutLibraryItemData to its own
 * callback through singleClick. The title and button widths come in as plain floats and are turned
 * into dp here, so the caller owns those measurements.
 */
package com.dranelia.method.ui.workoutLibrary.components

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.ui.workoutLibrary.model.WorkoutLibraryItemData
import kotlin.math.roundToInt

/**
 * items is read by position, so the list's indices must match it. density is used only to turn the
 * thumbnail's dp size into pixels. workoutTitleWidthInDp sizes the text column, the title and the
 * button row. addViewBtnWidth sizes each button. The button row holds two buttons plus 17 dp of
 * gaps and divider (8 + 1 + 8), so with a title width of 200 each button fits up to 91.5 dp.
 */
class WorkoutLibraryItem(
    private val items: List<WorkoutLibraryItemData>,
    private val density: Density,
    private val workoutTitleWidthInDp: Float,
    private val addViewBtnWidth: Float,
    private val onWorkoutAdded: (WorkoutLibraryItemData) -> Unit,
    private val isDarkTheme: Boolean,
    private val onViewWorkout: (WorkoutLibraryItemData) -> Unit
) {

    /**
     * It is an extension on LazyItemScope so that animateItem can be reached. index must be inside
     * items, or the lookup below throws IndexOutOfBoundsException.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {

        val data = items[index]

        // Height is applied before the vertical padding, so 82 dp minus 4 dp on each side leaves
        // 74 dp of content, the same height as the thumbnail and the text column. Items fade in
        // over 300 ms, move over 350 ms and fade out over 150 ms.
        Row(
            Modifier
                .animateItem(
                    fadeInSpec = tween(300),
                    placementSpec = tween(350),
                    fadeOutSpec = tween(150)
                )
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(82.dp)
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // With a density of 2.625, the request below asks for 152 dp × 2.625 = 399 px wide and
            // 74 dp × 2.625 = 194.25 px high, which rounds to 194 px.
            val context = LocalContext.current
            // Thumbnail is decoded at the pixel size it is shown at
            val imageRequest =
                ImageRequest.Builder(context)
                    .data(data.workoutThumbnail)
                    .size(
                        width = with(density) { 152.dp.toPx().roundToInt() },
                        height = with(density) { 74.dp.toPx().roundToInt() }
                    )
                    .error(R.drawable.default_cover)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .crossfade(100)
                    .build()

            // Crop fills the 152 by 74 box. The placeholder colour shows behind the image until it
            // loads. If the load fails, the request supplies default_cover in its place.
            AsyncImage(
                model = imageRequest,
                contentDescription = data.workoutName,
                modifier = Modifier
                    .size(152.dp, 74.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(color = colorResource(R.color.placeholder_and_error_photo)),
                contentScale = ContentScale.Crop
            )

            Spacer(modifier = Modifier.width(10.dp))

            // The title, a 12 dp gap and the 30 dp button row are centred together within the same
            // 74 dp height as the thumbnail.
            Column(
                modifier = Modifier.size(workoutTitleWidthInDp.dp, 74.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {

                // Because softWrap is false, the title is not broken at word boundaries and stays
                // on one line unless it holds a line break. Any text past the column width ends in
                // an ellipsis.
                Text(
                    text = data.workoutName,
                    modifier = Modifier.width(workoutTitleWidthInDp.dp),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 2,
                    style = TextStyle(
                        color = DraneliaTheme.draneliaColorScheme.primaryTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        letterSpacing = (-0.41).sp
                    )
                )

                Spacer(modifier = Modifier.height(12.dp))

                Row(
                    modifier = Modifier.size(workoutTitleWidthInDp.dp, 30.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // The filled add button uses the click colour at 70% alpha. The outlined view
                    // button below uses it at full strength.
                    val rippleClick = ripple(
                        color = DraneliaTheme.draneliaColorScheme.clickEffect.copy(alpha = 0.7f)
                    )

                    // The lambda is remembered with the callback and the item as keys, so it stays
                    // the same object across recompositions. It is rebuilt only when either key
                    // changes, for example when another item comes into this slot.
                    val addClick = remember(onWorkoutAdded,data) {
                        {
                            onWorkoutAdded.invoke(data)
                        }
                    }

                    // The clip comes before the background and click modifiers, so both the fill
                    // and the ripple stay inside the pill shape. The label centres itself, so
                    // TopStart has no visible effect.
                    Box(
                        modifier = Modifier
                            .size(width = addViewBtnWidth.dp, height = 30.dp)
                            .clip(CircleShape)
                            .background(color = DraneliaTheme.colorScheme.primary)
                            .singleClick(
                                indication = rippleClick,
                                onClick = addClick
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {

                        // The label colour depends on the theme flag, while the fill always uses
                        // the primary colour.
                        Text(
                            text = stringResource(R.string.add),
                            modifier = Modifier.align(alignment = Alignment.Center),
                            style = TextStyle(
                                color = addButtonTextColor(isDarkTheme),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                letterSpacing = (-0.41).sp,
                                lineHeight = 20.sp
                            )
                        )
                    }

                    Spacer(modifier = Modifier.width(8.dp))

                    // A 1 dp wide, full-height divider separates the two buttons. Its colour
                    // follows the theme flag.
                    Spacer(
                        modifier = Modifier
                            .size(width = 1.dp, height = 30.dp)
                            .background(color = dividerColor(isDarkTheme))
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                    val clickEffect = ripple(
                        color = DraneliaTheme.draneliaColorScheme.clickEffect
                    )

                    // This is keyed the same way as the add click, so the view callback always
                    // gets the item currently shown in this row.
                    val viewClick = remember(onViewWorkout,data) {
                        {
                            onViewWorkout.invoke(data)
                        }
                    }

                    // This is the outlined version of the add button: no fill, a 1 dp primary
                    // border drawn on the same circle shape, and a primary-coloured label.
                    Box(
                        modifier = Modifier
                            .size(width = addViewBtnWidth.dp, height = 30.dp)
                            .clip(CircleShape)
                            .border(
                                width = 1.dp,
                                color = DraneliaTheme.colorScheme.primary,
                                shape = CircleShape
                            )
                            .singleClick(
                                indication = clickEffect,
                                onClick = viewClick
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {

                        Text(
                            text = stringResource(R.string.view),
                            modifier = Modifier.align(Alignment.Center),
                            style = TextStyle(
                                color = DraneliaTheme.colorScheme.primary,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                letterSpacing = (-0.41).sp,
                                lineHeight = 20.sp
                            )
                        )
                    }
                }
            }
        }
    }
}
