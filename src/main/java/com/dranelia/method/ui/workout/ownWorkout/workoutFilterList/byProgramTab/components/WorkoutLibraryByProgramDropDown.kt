/*
 * Shows a rounded header row with the selected workout category name, and a popup list of
 * categories under it that opens and closes when the header is tapped. The header and the popup
 * share two remembered flags. isExpanded drives the arrow rotation and whether the list is
 * visible. isDismissed marks that the popup has just closed from an outside touch. Picking a row
 * reports its index through onCategoryItemSelectedAt, then closes the popup through the same
 * dismiss path. Category data is read through a provider lambda each time it is needed, so every
 * read sees the latest state model.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model.WorkoutLibraryCategoriesStateModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * The modifier styles only the header row, not the surrounding Box. thresholdClickAction sets the
 * header's tap debounce, and half of it is how long an outside-dismiss keeps blocking the header
 * tap.
 */
@Composable
fun ProgramCategoriesDropDown(
    modifier: Modifier = Modifier,
    thresholdClickAction: Long = 600L,
    categoriesUiStateProvider: () -> WorkoutLibraryCategoriesStateModel.Presentation,
    onCategoryItemSelectedAt: (itemIndex: Int) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Stays true from a header tap that opens the list until a header tap, an outside touch or a
    // row choice closes it.
    val isExpanded = remember { mutableStateOf(false) }
    // Set only by onDismiss while the list is open, and cleared by the next header tap or by the
    // delayed reset below.
    val isDismissed = remember { mutableStateOf(false) }

    Box(modifier = Modifier.fillMaxWidth()) {

        Row(modifier = modifier
            .clip(shape = RoundedCornerShape(16.dp))
            .background(
                color = colorResource(R.color.dropdown_menu_background_state_normal),
                shape = RoundedCornerShape(16.dp),
            )
            .singleClick(debounceTime = thresholdClickAction) {
                // When the popup is open, a tap on the header first reaches the popup as an
                // outside touch, so onDismiss sets isDismissed and closes the list. This branch
                // then keeps it closed. Otherwise the tap toggles: closed becomes true, and open
                // becomes false.
                isExpanded.value = when {
                    isDismissed.value -> false
                    isExpanded.value.not() -> true
                    isExpanded.value -> false
                    else -> false
                }
                // Cleared after every tap so that only the tap which caused the dismiss is
                // swallowed.
                isDismissed.value = false
            }
            .padding(
                vertical = 4.dp,
                horizontal = 16.dp,
            ), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {

            // getOrNull falls back to the placeholder string when the list is empty or
            // selectedIndex is out of range. For example, with 3 items and an index of -1 or 3,
            // the placeholder is shown.
            val categoryName = categoriesUiStateProvider().list.getOrNull(categoriesUiStateProvider().selectedIndex)?.categoryName
                ?: context.getString(R.string.workout_library_dropdown_placeholder)

            // weight(1f) takes the width left after the spacer and icon, so a long name is cut
            // with an ellipsis on one line and the arrow stays at the end.
            Text(
                text = categoryName, modifier = Modifier
                    .weight(1f)
                    .padding(
                        vertical = 2.dp,
                    ), style = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
                    color = colorResource(R.color.workout_library_dropdown_item_text),
                    letterSpacing = -0.4.sp,
                    textAlign = TextAlign.Start,
                ), overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            Spacer(modifier = Modifier.width(8.dp))

            Icon(painter = painterResource(R.drawable.icon_dropdown_12_6),
                contentDescription = stringResource(R.string.workout_library_icon_dropdown_description),
                modifier = Modifier.composed {
                    // The rotation state lives inside composed, so it belongs to this icon
                    // element. It animates between 0 and 180 degrees over 400 ms each time
                    // isExpanded flips.
                    val rotation = animateFloatAsState(
                        targetValue = when {
                            isExpanded.value -> 180F
                            else -> 0F
                        }, animationSpec = tween(
                            durationMillis = 400,
                        ), label = "transform_dropdown_icon",
                    )
                    rotate(rotation.value)
                },
            )
        }

    }

    // The popup stays in composition whether the list is open or closed. Its visibility is read
    // lazily through expandedProvider, and the list animates in and out inside it.
    DropDownList(categoriesUiStateProvider = categoriesUiStateProvider,
        onCategoryItemSelectedAt = onCategoryItemSelectedAt,
        expandedProvider = { isExpanded.value },
        onDismiss = {
            if (isExpanded.value) {
                // Swallows the header click that closed the popup from outside, so it does not reopen it
                isDismissed.value = true
                // Clears the flag after half the debounce, which is 300 ms with the default of
                // 600. If the outside touch did not land on the header, the next real header tap
                // is then not swallowed.
                scope.launch(Dispatchers.Default) {
                    delay(thresholdClickAction / 2)
                    when {
                        isDismissed.value -> isDismissed.value = false
                        else -> {}
                    }
                }
            }
            isExpanded.value = false
        })
}

/**
 * Renders the popup list. Each row reports its index and then calls onDismiss. The list
 * auto-scrolls so the selected row is in view.
 */
@Composable
private fun DropDownList(
    categoriesUiStateProvider: () -> WorkoutLibraryCategoriesStateModel.Presentation,
    onCategoryItemSelectedAt: (itemIndex: Int) -> Unit,
    expandedProvider: () -> Boolean,
    onDismiss: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // Converted to pixels once. For example, 5 dp at density 2.0 becomes an x offset of 10 px.
    val popupOffset = remember {
        with(density) {
            IntOffset(x = 5.dp.toPx().roundToInt(), y = 0)
        }
    }

    Box(modifier = Modifier.fillMaxWidth()) {
        // Anchored at the top-start of the Box and shifted right by popupOffset. onDismissRequest
        // fires on touches outside the popup and leads to the header logic above.
        Popup(alignment = Alignment.TopStart,
            offset = popupOffset,
            onDismissRequest = onDismiss,
            properties = PopupProperties(excludeFromSystemGesture = true),
            content = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = 5.dp,
                            start = 16.dp,
                            end = 16.dp,
                        )
                        .clip(shape = RoundedCornerShape(10.dp))
                ) {
                    val scrollState = rememberLazyListState()
                    // Read inside the popup content, so a change to isExpanded recomposes this
                    // content.
                    val listIsExpanded = expandedProvider()
                    // The list enters by fading in over 200 ms while sliding down from one full
                    // height above. It exits by sliding up and fading to 0.4 alpha.
                    AnimatedVisibility(
                        visible = listIsExpanded,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 5.dp),
                        enter = fadeIn(animationSpec = tween(200))
                            .plus(slideInVertically(animationSpec = tween(200)) { -it }),
                        exit = fadeOut(animationSpec = tween(200), targetAlpha = 0.4F)
                            .plus(slideOutVertically(animationSpec = tween(200)) { -it }),
                        label = "fade_dropdown_list",
                    ) {
                        // Keyed on selectedIndex, so it runs each time the list becomes visible
                        // again and each time the selection changes. The range check skips
                        // scrolling for an invalid index. For example, with 5 items, index 4
                        // scrolls and index 5 does nothing.
                        LaunchedEffect(categoriesUiStateProvider().selectedIndex) {
                            val selectedIndex = categoriesUiStateProvider().selectedIndex
                            if (selectedIndex >= 0 && selectedIndex < categoriesUiStateProvider().list.size) {
                                // Launched in the scope from rememberCoroutineScope, not the
                                // effect's own scope, so a restart of the effect does not cancel a
                                // scroll already running.
                                scope.launch {
                                    scrollState.animateScrollToItem(selectedIndex)
                                }
                            }
                        }

                        // Capped at 200 dp tall. Rows past that height are reached by scrolling
                        // the shared scrollState.
                        LazyColumn(modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 200.dp)
                            .clip(shape = RoundedCornerShape(10.dp))
                            .background(
                                color = colorResource(R.color.dropdown_menu_background_state_normal),
                                shape = RoundedCornerShape(10.dp),
                            ),
                            state = scrollState) {
                            val list = categoriesUiStateProvider().list
                            itemsIndexed(items = list) { index, item ->

                                Row(modifier = Modifier
                                    .fillMaxWidth()
                                    .singleClick(debounceTime = 500L, showRipple = true) {
                                        onCategoryItemSelectedAt(index)
                                        // The list is open at this point, so onDismiss also sets
                                        // isDismissed. This starts the short window in which a
                                        // header tap is ignored.
                                        onDismiss.invoke()
                                    }
                                    .padding(
                                        vertical = 8.dp,
                                        horizontal = 16.dp,
                                    ),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically) {
                                    Text(
                                        text = item.categoryName, modifier = Modifier.weight(1f),
                                        style = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
                                            color = colorResource(R.color.workout_library_dropdown_item_text),
                                            letterSpacing = -0.4.sp,
                                            textAlign = TextAlign.Start,
                                        ),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1,
                                    )

                                    // The check icon is always laid out but is only opaque on the
                                    // selected row. This keeps the same space reserved, so text
                                    // width matches across all rows.
                                    val selectedIndex = categoriesUiStateProvider().selectedIndex
                                    Icon(painter = painterResource(R.drawable.ic_check_rounded_24_24),
                                        contentDescription = "selected icon",
                                        modifier = Modifier.alpha(
                                            when (selectedIndex) {
                                                index -> 1F
                                                else -> 0F
                                            }
                                        ),
                                        tint = colorResource(R.color.workout_library_primary))
                                }
                            }
                        }
                    }
                }
            })
    }
}
