/*
 * Shows two side-by-side dropdown filters, fed from the bodyParts and exerciseTypes lists, and
 * cross-fades between an empty spacer, a shimmer skeleton, an empty failure row and the live
 * filters. AddExerciseFilters reads the screen state and the filter data through provider lambdas
 * and gives each private Filter its DropDownData, label text and selection callback. Filter owns
 * the popup's open and dismissed flags plus a local "ever selected" flag that turns the row green
 * at once, before upstream data catches up. Picks go back out through the two callbacks, and
 * SelectedText and AnimatedDropDownIcon only draw the label and the rotating chevron.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dranelia.method.R
import com.dranelia.method.common.compose.dropDown.DropDownData
import com.dranelia.method.common.compose.dropDown.PopUpDropDown
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.components.AppDropDownItem
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.ExerciseCategoryFilterData
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.ExerciseCategoryFilterEnumState
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.ExerciseCategoryFiltersUiState

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun AddExerciseFilters(
    uiStateProvider: () -> ExerciseCategoryFilterEnumState,
    dataStateProvider: () -> ExerciseCategoryFiltersUiState,
    onBodyPartItemSelected: (Int, ExerciseCategoryFilterData) -> Unit,
    onExerciseTypeItemSelected: (Int, ExerciseCategoryFilterData) -> Unit
) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // Computed once on first composition. The 38 is the 16 dp padding on each side plus the 6 dp
    // gap, so a 400 dp screen gives (400 - 38) / 2 = 181 dp for each popup.
    val filterWidthDp = remember { (screenWidthDp - 38) / 2 }
    // Each change of the enum state runs a 300 ms fade-in together with a 300 ms fade-out. The
    // lambda's state can be the outgoing value while that fade plays.
    AnimatedContent(
        targetState = uiStateProvider(),
        transitionSpec = {
            fadeIn(
                animationSpec = tween(300)
            ) togetherWith fadeOut(
                animationSpec = tween(300)
            )
        },
        label = "transform_filter"
    ) { state ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            when (state) {
                ExerciseCategoryFilterEnumState.IDLE -> {
                    // Holds a 26 dp tall row before loading starts.
                    Spacer(modifier = Modifier.height(26.dp))
                }

                ExerciseCategoryFilterEnumState.LOADING -> {
                    // Two equally weighted 38 dp rounded blocks with the same 6 dp gap, so the
                    // skeleton matches the layout of the loaded filters.
                    AppShimmer {
                        // Placeholders shaped like the two filters
                        Row(modifier = Modifier.fillMaxWidth()) {
                            Spacer(
                                modifier = Modifier
                                    .weight(1F)
                                    .height(38.dp)
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(colorResource(R.color.dropdown_menu_background_state_normal))
                            )
                            Spacer(modifier = Modifier.width(6.dp))
                            Spacer(
                                modifier = Modifier
                                    .weight(1F)
                                    .height(38.dp)
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(colorResource(R.color.dropdown_menu_background_state_normal))
                            )
                        }
                    }
                }

                // The row has no content here, so it collapses to zero height.
                ExerciseCategoryFilterEnumState.FAILURE -> {
                }

                ExerciseCategoryFilterEnumState.SUCCESS -> {
                    Row(
                        verticalAlignment = Alignment.Top
                    ) {
                        // isEnabledClick reads the live uiStateProvider(), not the animated state.
                        // While the SUCCESS content is fading out after a state change, its
                        // filters already ignore taps. A selectedIndex of -1 means nothing is
                        // chosen.
                        Filter(
                            modifier = Modifier.weight(1F),
                            filterWidth = filterWidthDp,
                            isAnyItemSelected = dataStateProvider().bodyParts.selectedIndex > -1,
                            isEnabledClick = uiStateProvider() == ExerciseCategoryFilterEnumState.SUCCESS,
                            selectedText = dataStateProvider().selectedBodyPartText,
                            data = dataStateProvider().bodyParts,
                            onItemSelected = { clickedIndex, bodyPartItem ->
                                onBodyPartItemSelected.invoke(clickedIndex, bodyPartItem)
                            }
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Filter(
                            modifier = Modifier.weight(1F),
                            filterWidth = filterWidthDp,
                            isAnyItemSelected = dataStateProvider().exerciseTypes.selectedIndex > -1,
                            isEnabledClick = uiStateProvider() == ExerciseCategoryFilterEnumState.SUCCESS,
                            selectedText = dataStateProvider().selectedExerciseTypeText,
                            data = dataStateProvider().exerciseTypes,
                            onItemSelected = { clickedIndex, exerciseType ->
                                onExerciseTypeItemSelected.invoke(clickedIndex, exerciseType)
                            }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun Filter(
    modifier: Modifier = Modifier,
    filterWidth: Int,
    isAnyItemSelected: Boolean,
    isEnabledClick: Boolean,
    selectedText: String,
    data: DropDownData<ExerciseCategoryFilterData>,
    thresholdClickAction: Long = 600L,
    onItemSelected: (index: Int, item: ExerciseCategoryFilterData) -> Unit
) {
    // Keyed on isAnyItemSelected, so this resets whenever the incoming selection status flips.
    // Between flips it can be set true locally by an item click.
    var isEverSelectAnyItem by remember(isAnyItemSelected) { mutableStateOf(isAnyItemSelected) }
    val coroutineScope = rememberCoroutineScope()
    // isDropDownListOpened drives the popup and the chevron. isDropDownListDismissed marks that
    // the popup just closed itself, so a row tap arriving right after that close is not taken as a
    // request to reopen.
    var isDropDownListOpened by remember { mutableStateOf(false) }
    var isDropDownListDismissed by remember { mutableStateOf(false) }
    Column(
        modifier = modifier
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape = RoundedCornerShape(10.dp))
                .background(
                    color = colorResource(
                        if (isEverSelectAnyItem) R.color.new_green_primary_view else R.color.dropdown_menu_background_state_normal
                    )
                )
                .singleClick(
                    isEnabledClick,
                    debounceTime = 600L,
                ) {
                    // Opens only when closed and not just dismissed, and closes if open. If the
                    // popup's dismiss runs before this click, dismissed is true and opened is
                    // false, so the same tap that closed the popup does not reopen it.
                    if (!isDropDownListDismissed && !isDropDownListOpened) {
                        isDropDownListOpened = true
                    } else if (isDropDownListOpened) isDropDownListOpened = false
                    // Cleared on every click so the guard blocks at most one tap after a dismiss.
                    isDropDownListDismissed = false
                }
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = 8.dp,
                    bottom = 8.dp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Passed as a lambda so the label colour follows isEverSelectAnyItem.
            SelectedText(
                modifier = Modifier.weight(1F),
                selectedText = selectedText,
            ) { isEverSelectAnyItem }
            Spacer(modifier = Modifier.width(4.dp))
            // The tint lambda is composable because it calls colorResource. The second lambda lets
            // the icon rotate with the open flag.
            AnimatedDropDownIcon(
                tintProvider = {
                    if (isEverSelectAnyItem) colorResource(R.color.add_exercise_dropdown_ele_state_selected)
                    else colorResource(R.color.add_exercise_dropdown_ele_state_unselected)
                },
            ) { isDropDownListOpened }

        }
        // The popup is filterWidth dp wide. Clicking an item sets the local flag so the row
        // highlights at once, reports the index and item upward, then calls onDropDownItemClicked.
        PopUpDropDown(
            popupWidth = filterWidth.dp,
            itemsProvider = { data },
            backgroundColor = colorResource(R.color.dropdown_menu_background_state_normal),
            expandedProvider = { isDropDownListOpened },
            onDismiss = {
                if (isDropDownListOpened) {
                    // Marks the close so a row tap arriving with the same touch is ignored by the
                    // click handler.
                    isDropDownListDismissed = true
                    coroutineScope.launch {
                        // With the default threshold this waits 600 / 2 = 300 ms, so a dismiss
                        // that is not followed by a row tap does not block a later tap.
                        delay(thresholdClickAction / 2)
                        if (isDropDownListDismissed) isDropDownListDismissed = false
                    }
                }
                isDropDownListOpened = false
            }
        ) { index, item, onDropDownItemClicked ->
            AppDropDownItem(
                text = item.name,
                isSelected = {
                    data.selectedIndex == index
                },
                onItemClicked = {
                    if (!isEverSelectAnyItem) isEverSelectAnyItem = true
                    onItemSelected.invoke(index, item)
                    onDropDownItemClicked()
                }
            )
        }
    }
}

@Composable
private fun SelectedText(
    modifier: Modifier = Modifier,
    selectedText: String,
    isSelectedProvider: () -> Boolean
) {
    // Starts from the 15 sp, 500-weight style and swaps in the selected or unselected colour plus
    // -0.41 sp tracking.
    val textStyle = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
        color = if (isSelectedProvider()) {
            colorResource(R.color.add_exercise_dropdown_ele_state_selected)
        } else {
            colorResource(R.color.add_exercise_dropdown_ele_state_unselected)
        },
        letterSpacing = (-0.41).sp,
        textAlign = TextAlign.Start
    )
    // Kept to one line with no wrapping. A long label is cut with an ellipsis inside the weighted
    // space next to the icon.
    Text(
        text = selectedText,
        modifier = modifier,
        style = textStyle,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
    )
}

@Composable
fun AnimatedDropDownIcon(
    tintProvider: @Composable () -> Color,
    isPopupOpened: () -> Boolean
) {
    Icon(
        painter = painterResource(R.drawable.icon_dropdown_12_6),
        contentDescription = "",
        modifier = Modifier.composed {
            // Turns to 180 degrees over 300 ms when the popup opens and back to 0 when it closes,
            // which flips the chevron.
            val angle by animateFloatAsState(
                targetValue = if (isPopupOpened()) 180f else 0f,
                label = "transform_rotate_icon",
                animationSpec = tween(300)
            )
            val graphicLayer =
                graphicsLayer {
                    // Reading angle inside the graphicsLayer block applies the rotation at draw
                    // time.
                    rotationZ = angle
                }
            graphicLayer
        },
        tint = tintProvider()
    )
}
