/*
 * Shows a dropdown for picking a workout program category: a rounded header row shows the selected
 * category name, or a placeholder, with an arrow icon that turns while the list is open, and a
 * popup list sits below it. ProgramCategoriesDropDown holds the open state and passes DropDownList
 * a lambda that reads it, plus a dismiss callback. DropDownList animates the list in and out,
 * scrolls to the selected entry and reports taps by index. A short-lived dismissed flag links the
 * two: when the popup is dismissed just before the header click lands, that click is absorbed
 * rather than reopening the list.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramTab.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.workoutLibrary.byProgramTab.model.WorkoutLibraryCategoriesStateModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * thresholdClickAction is the header's debounce time in milliseconds. Half of it is how long a
 * dismissal blocks reopening: 300 ms with the default 600. Category state is read through a
 * provider lambda each time it is needed.
 */
@Composable
internal fun ProgramCategoriesDropDown(
    modifier: Modifier = Modifier,
    thresholdClickAction: Long = 600,
    categoriesUiStateProvider: () -> WorkoutLibraryCategoriesStateModel.Presentation,
    onCategoryItemSelectedAt: (index: Int) -> Unit,
) {

    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Drives both the popup list's visibility and the rotation of the arrow icon.
    var isDropDownExpanded by remember { mutableStateOf(false) }
    // Set only when the popup is dismissed while open, and reset by the next header click or after
    // the delay in onDismiss.
    var isDropDownListDismissed by remember { mutableStateOf(false) }

    Box(Modifier.fillMaxWidth()) {
        Row(
            modifier = modifier
                .clip(RoundedCornerShape(16.dp))
                .background(
                    color = colorResource(id = R.color.dropdown_menu_background_state_normal),
                    shape = RoundedCornerShape(16.dp)
                )
                .singleClick(
                    debounceTime = thresholdClickAction,
                    onClick = {
                        if (!isDropDownListDismissed && !isDropDownExpanded) {
                            // Opens only when closed and not just dismissed. If the dismissal that
                            // closed the list came from a tap on this row, the flag is still set,
                            // so the click falls through both branches and only clears the flag.
                            isDropDownExpanded = true
                        } else if (isDropDownExpanded) {
                            // A tap while the list is still open closes it. In every branch the
                            // flag is then reset, so at most one click is absorbed per dismissal.
                            isDropDownExpanded = false
                        }
                        isDropDownListDismissed = false
                    }
                )
                .padding(horizontal = 16.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // getOrNull falls back to the placeholder string when selectedIndex is out of range,
            // for example -1 or any index into an empty list.
            val selectedCategoryItemName =
                categoriesUiStateProvider().list.getOrNull(categoriesUiStateProvider().selectedIndex)?.categoryName
                    ?: context.getString(R.string.workout_library_dropdown_placeholder)

            // A single line with an ellipsis. weight(1f) takes the leftover width so the spacer
            // and icon keep their size.
            Text(
                text = selectedCategoryItemName,
                style = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
                    color = colorResource(id = R.color.workout_library_dropdown_item_text),
                    letterSpacing = (-0.4).sp,
                    textAlign = TextAlign.Start,
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 2.dp)
            )

            Spacer(modifier = Modifier.width(8.dp))

            Icon(
                painter = painterResource(id = R.drawable.icon_dropdown_12_6),
                contentDescription = stringResource(id = R.string.workout_library_icon_dropdown_description),
                modifier = Modifier.composed {
                    // Declared inside composed, so the animation state belongs to this modifier.
                    // It turns from 0 to 180 degrees over 400 ms when expanded, and back when
                    // collapsed.
                    val animatedDegreeIcon by animateFloatAsState(
                        targetValue = if (isDropDownExpanded) 180f else 0f,
                        animationSpec = tween(400),
                        label = "transform_dropdown_icon"
                    )
                    rotate(animatedDegreeIcon)
                }
            )
        }
    }

    // Placed after the header Box so the popup is anchored in the same parent. Expanded state is
    // passed as a lambda, so the list always reads the current value.
    DropDownList(
        categoriesUiStateProvider = categoriesUiStateProvider,
        onCategoryItemSelectedAt = onCategoryItemSelectedAt,
        expandedProvider = { isDropDownExpanded },
        onDismiss = {
            if (isDropDownExpanded) {
                // Records that this close came from a dismissal, so a header click arriving right
                // after it is ignored.
                isDropDownListDismissed = true
                // After half the threshold, 300 ms with the default 600, the flag is cleared if no
                // header click has already done so. This lets a later header tap open the list
                // again.
                scope.launch(Dispatchers.Default) {
                    delay(thresholdClickAction / 2)
                    if (isDropDownListDismissed) {
                        isDropDownListDismissed = false
                    }
                }
            }
            isDropDownExpanded = false
        },
    )

}

/**
 * Popup list of categories. It shows a check mark on the selected row and calls
 * onCategoryItemSelectedAt, then onDismiss, when a row is tapped.
 */
@Composable
private fun DropDownList(
    categoriesUiStateProvider: () -> WorkoutLibraryCategoriesStateModel.Presentation,
    onCategoryItemSelectedAt: (index: Int) -> Unit,
    expandedProvider: () -> Boolean,
    onDismiss: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // Converts 5 dp to whole pixels once per composition, for example 10 px at density 2.0, and
    // uses it as the popup's horizontal offset.
    val offsetX = remember {
        with(density) {
            5.dp.toPx().roundToInt()
        }
    }

    Box(
        Modifier.fillMaxWidth()
    ) {

        // The Popup stays in the composition even while collapsed, with AnimatedVisibility
        // deciding what is drawn. onDismiss checks the expanded state before it sets the dismissed
        // flag.
        Popup(
            alignment = Alignment.TopStart,
            offset = IntOffset(offsetX, 0),
            onDismissRequest = onDismiss,
            properties = PopupProperties(
                excludeFromSystemGesture = true
            )
        ) {

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 5.dp)
                    .clip(RoundedCornerShape(10.dp))
            ) {

                // Remembered outside AnimatedVisibility, so the scroll position is kept while the
                // list is hidden and reopened.
                val state = rememberLazyListState()

                // Enters by fading in over 200 ms while sliding down from one full height above.
                // Exits by fading to 0.4 alpha while sliding back up.
                AnimatedVisibility(
                    visible = expandedProvider(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp),
                    enter = fadeIn(animationSpec = tween(200))
                        .plus(slideInVertically(animationSpec = tween(200)) { fullHeight -> -fullHeight }),
                    exit = fadeOut(animationSpec = tween(200), targetAlpha = 0.4f)
                        .plus(slideOutVertically(animationSpec = tween(200)) { fullHeight -> -fullHeight }),
                    label = "fade_dropdown_list"
                ) {

                    // Keyed on selectedIndex, and placed inside AnimatedVisibility, so it runs
                    // again each time the list appears or the selection changes. The range check
                    // skips -1 and empty lists.
                    LaunchedEffect(categoriesUiStateProvider().selectedIndex) {
                        val selectedIndex = categoriesUiStateProvider().selectedIndex
                        if (selectedIndex in categoriesUiStateProvider().list.indices) {
                            // The scroll runs in the composable's remembered scope rather than in
                            // the effect's own coroutine.
                            scope.launch {
                                state.animateScrollToItem(selectedIndex)
                            }
                        }
                    }

                    // The list height is capped at 200 dp. Longer category lists scroll inside it.
                    LazyColumn(
                        state = state,
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 200.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(
                                color = colorResource(id = R.color.dropdown_menu_background_state_normal),
                                shape = RoundedCornerShape(10.dp)
                            )
                    ) {
                        // Each row reports its index first, then closes the list through
                        // onDismiss. A 500 ms debounce drops rapid repeat taps.
                        itemsIndexed(categoriesUiStateProvider().list) { index, category ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .singleClick(
                                        debounceTime = 500,
                                        onClick = {
                                            onCategoryItemSelectedAt(index)
                                            onDismiss()
                                        }
                                    )
                                    .padding(horizontal = 16.dp, vertical = 8.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {

                                Text(
                                    text = category.categoryName,
                                    style = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
                                        color = colorResource(id = R.color.workout_library_dropdown_item_text),
                                        letterSpacing = (-0.4).sp,
                                        textAlign = TextAlign.Start,
                                    ),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                    modifier = Modifier.weight(1f)
                                )

                                // The check mark is always laid out and hidden with alpha 0 on
                                // unselected rows, so every row keeps the same text width.
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_check_rounded_24_24),
                                    contentDescription = "selected icon",
                                    tint = colorResource(id = R.color.workout_library_primary),
                                    modifier = Modifier.alpha(
                                        if (categoriesUiStateProvider().selectedIndex == index) 1f else 0f
                                    )
                                )

                            }
                        }
                    }


                }

            }

        }

    }

}
