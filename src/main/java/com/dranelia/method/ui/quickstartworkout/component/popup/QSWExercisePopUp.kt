/*
 * Shows an exercise's options menu as a popup just below its menu button, with rows for notes and
 * history, weight unit, edit and delete. QSWExercisePopUp works out the vertical offset and hands
 * the shared PopupState to TranslationPopup, which hosts PopupContent. Each of the three action
 * rows first hides the popup by setting popupState.visible to false and then runs its callback.
 * When isCanShowOverlay is true, the edit row puts its layout coordinates into a snapshot map.
 * After a 500 ms delay, EditExerciseOverlay reads that map to draw a showcase highlight, and
 * finishing the showcase hides the popup too.
 */
package com.dranelia.method.ui.quickstartworkout.component.popup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.popup.PopupState
import com.dranelia.method.common.compose.popup.TranslationPopup
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.quickstartworkout.component.QSWWeightUnitView
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData
import com.dranelia.method.utils.ComposeViewOverlayGenerator
import com.mivivex.ShowCaseViewV2
import com.mivivex.ShowcaseProperty
import kotlinx.coroutines.delay

/**
 * Public so other code can use the same icon size; here its pixel value is added to the popup's
 * vertical offset.
 */
const val QSW_MENU_ICON_SIZE_DP: Int = 30
/**
 * Used for the card width and again by EditExerciseOverlay, so both stay in step with the card
 * layout.
 */
private const val POP_UP_WIDTH_DP: Int = 250
private const val POP_UP_PADDING_DP: Int = 10
private const val POP_UP_ELEVATION_DP: Int = 2

/**
 * Places the menu card below the menu button through TranslationPopup and passes the callbacks
 * through unchanged. Visibility is driven only by popupState.visible.
 */
@Composable
fun BoxScope.QSWExercisePopUp(
    isCanShowOverlay: Boolean = false,
    menuBtnRect: Rect,
    popupState: PopupState,
    exercise: QSWExerciseUiData,
    onViewNotesAndHistory: () -> Unit,
    onChangeWeightUnit: (WeightUnit) -> Unit,
    onEditExercise: () -> Unit,
    onDeleteExercise: () -> Unit,
) {
    val density = LocalDensity.current
    // Remembered without keys, so it is computed once per composition entry; for example, 30 dp at
    // density 2.0 gives 60 px.
    val iconSizeInPx = remember { with(density) { QSW_MENU_ICON_SIZE_DP.dp.toPx().toInt() } }

    val view = LocalView.current
    // Keyed on menuBtnRect, so the screen y is read again each time the rect changes. Index 1 of
    // the array that getLocationOnScreen fills is the y coordinate of the host view.
    val menuBtnYInWindow by remember(menuBtnRect) {
        mutableIntStateOf(IntArray(2).also { view.getLocationOnScreen(it) }[1])
    }

    // x stays 0 and y is the icon height plus the view's y; for example, a view at y 80 px with a
    // 60 px icon gives an offset of (0, 140).
    val popUpOffset = IntOffset(0, iconSizeInPx + menuBtnYInWindow)

    // Focusable lets the popup take focus so dismiss requests reach it, and clipping keeps it
    // inside the screen bounds.
    val properties = PopupProperties(
        focusable = true,
        clippingEnabled = true
    )
    // Dismissal only flips popupState.visible; remembering the lambda per popupState keeps its
    // identity stable across recompositions.
    TranslationPopup(
        popupState = popupState,
        onDismissRequest = remember(popupState) { { popupState.visible = false } },
        offset = popUpOffset,
        properties = properties
    ) {
        // menuBtnRect.bottom is passed down so the showcase overlay can line up vertically with
        // the menu button.
        PopupContent(
            bottomOfMenuIcon = menuBtnRect.bottom,
            popupState = popupState,
            isCanShowOverlay = isCanShowOverlay,
            exercise = exercise,
            onViewNotesAndHistory = onViewNotesAndHistory,
            onChangeWeightUnit = onChangeWeightUnit,
            onEditExercise = onEditExercise,
            onDeleteExercise = onDeleteExercise,
            onDismissRequest = remember(popupState) { { popupState.visible = false } }
        )
    }
}

/**
 * Lays out a fixed card of four rows. Only the weight unit row leaves the popup open when used, so
 * the user can switch units without reopening the menu.
 */
@Composable
private fun PopupContent(
    bottomOfMenuIcon: Float = 0f, // For popup overlay
    popupState: PopupState,
    isCanShowOverlay: Boolean,
    exercise: QSWExerciseUiData = QSWExerciseUiData(),
    onViewNotesAndHistory: () -> Unit,
    onChangeWeightUnit: (WeightUnit) -> Unit,
    onEditExercise: () -> Unit,
    onDeleteExercise: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    val context = LocalContext.current
    // A snapshot map, so a write from the layout callback recomposes EditExerciseOverlay. It is
    // remembered without keys, so entries survive recomposition.
    val optionsOverlay = remember {
        mutableStateMapOf<String, ShowcaseProperty>()
    }
    Card(
        modifier = Modifier
            .padding(POP_UP_PADDING_DP.dp)
            .width(POP_UP_WIDTH_DP.dp),
        shape = RoundedCornerShape(dimensionResource(R.dimen.radius_8)),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(R.color.light_ffffff_dark_4a4a4f)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = POP_UP_ELEVATION_DP.dp),
    ) {
        // Clipping to the card's top corner radius keeps this row's drawing inside the card's
        // rounded top edge.
        PopupItem(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        topStart = dimensionResource(R.dimen.radius_8),
                        topEnd = dimensionResource(R.dimen.radius_8),
                    )
                )
                .background(
                    color = Color.Transparent,
                    shape = RoundedCornerShape(
                        topStart = dimensionResource(R.dimen.radius_8),
                        topEnd = dimensionResource(R.dimen.radius_8),
                    ),
                ),
            name = stringResource(R.string.notes_amp_history),
            icon = painterResource(R.drawable.ic_notes_history),
            tint = colorResource(R.color.light_374550_dark_ffffff),
            onClick = remember(onDismissRequest, onViewNotesAndHistory) {
                {
                    // Dismissal comes before the callback, so the popup is already marked hidden
                    // when the action runs.
                    onDismissRequest()
                    onViewNotesAndHistory()
                }
            }
        )
        // Has no dismiss call; the unit change goes straight to onChangeWeightUnit.
        WeightUnitPopupItem(
            exercise = exercise,
            onChangeWeightUnit = onChangeWeightUnit
        )
        // onGloballyPositioned fires on every layout or position change. Each firing overwrites
        // the same map entry instead of adding a new one.
        PopupItem(
            modifier = Modifier
                .onGloballyPositioned(remember(isCanShowOverlay, context) {
                    { coordinates ->
                        if (isCanShowOverlay) {
                            ComposeViewOverlayGenerator
                                .createOverlayQuickStartWorkout2(context, coordinates)
                                .also {
                                    // Stored under its targetId. EditExerciseOverlay looks up only
                                    // "QUICK_START_WORKOUT_2_ID", so the entry is found only when
                                    // that id matches.
                                    optionsOverlay[it.targetId] = it
                                }
                        }
                    }
                }),
            name = stringResource(R.string.edit_exercise),
            icon = painterResource(R.drawable.ic_menu_edit_dp24),
            tint = Color.Unspecified,
            onClick = remember(onDismissRequest, onEditExercise) {
                {
                    onDismissRequest()
                    onEditExercise()
                }
            }
        )
        // Mirrors the first row, but clips to the bottom corners to match the card's rounded
        // bottom edge.
        PopupItem(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        bottomEnd = dimensionResource(R.dimen.radius_8),
                        bottomStart = dimensionResource(R.dimen.radius_8),
                    )
                )
                .background(
                    color = Color.Transparent,
                    shape = RoundedCornerShape(
                        bottomStart = dimensionResource(R.dimen.radius_8),
                        bottomEnd = dimensionResource(R.dimen.radius_8),
                    ),
                ),
            name = stringResource(R.string.delete_exercise),
            icon = painterResource(R.drawable.ic_menu_delete_dp24),
            tint = Color.Unspecified,
            onClick = remember(onDismissRequest, onDeleteExercise) {
                {
                    onDismissRequest()
                    onDeleteExercise()
                }
            }
        )
    }

    // Composed after the Card inside the popup, so the overlay belongs to the popup's window and
    // draws over the card.
    if (isCanShowOverlay) {
        EditExerciseOverlay(
            popupState = popupState,
            bottomOfMenuIcon = bottomOfMenuIcon,
            editExerciseTargetOverlay = optionsOverlay
        )
    }
}

/**
 * Computes the showcase position from window width, popup width and padding, plus the edit row's
 * height and the menu button's bottom. Once the delay flag is true, it draws the showcase.
 */
@Composable
private fun EditExerciseOverlay(
    popupState: PopupState,
    bottomOfMenuIcon: Float,
    editExerciseTargetOverlay: SnapshotStateMap<String, ShowcaseProperty>,
) {
    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current

    // The overlay is shown only after a 500 ms delay
    var isShowDelay by rememberSaveable {
        mutableStateOf(false)
    }
    // Runs once when the composable enters composition. Because the flag is saveable, a restored
    // state shows the overlay without waiting again.
    LaunchedEffect(Unit) {
        delay(500)
        isShowDelay = true
    }
    // The card's left edge measured from the right: container width minus (width + padding) in px;
    // for example, 1080 px minus 260 dp at density 3 (780 px) gives 300.
    val optionContentXDp: Float = remember {
        windowInfo.containerSize.width * 1f - with(density) {
            (POP_UP_WIDTH_DP + POP_UP_PADDING_DP).dp.toPx()
        }
    }
    // The card elevation in px, subtracted from y so the highlight is not pushed down by the
    // shadow.
    val overlayElevationGapWidth = remember {
        with(density) { POP_UP_ELEVATION_DP.dp.toPx() }
    }
    // The card padding in px; one and a half times this value is subtracted from y.
    val optionsOverlayPaddingGap = remember {
        with(density) { POP_UP_PADDING_DP.dp.toPx() }
    }
    if (isShowDelay) {
        // Null until the edit row has been laid out; in that case the row height counts as 0 in
        // the formula below.
        val options = editExerciseTargetOverlay["QUICK_START_WORKOUT_2_ID"]
        // y is half the row height plus bottomOfMenuIcon, minus elevation, minus 1.5 × padding.
        // For example, a 120 px row, bottom 200 and density 3 give 60 + 200 − 6 − 45 = 209.
        ShowCaseViewV2(
            targets = editExerciseTargetOverlay,
            key = "QUICK_START_WORKOUT_2_ID",
            customOffset = Offset(
                x = optionContentXDp,
                y = (options?.coordinates?.boundsInRoot()?.let { it.bottom - it.top }
                    ?: 0f).div(2).plus(bottomOfMenuIcon).minus(
                    overlayElevationGapWidth
                ).minus(optionsOverlayPaddingGap * 3 / 2f)
            ),
            alignment = Alignment.Center,
            onShowCaseCompleted = remember(popupState) {
                { popupState.visible = false }
            }
        )
    }
}

/**
 * A label filling the free width, with QSWWeightUnitView on the right receiving the exercise and
 * the unit callback unchanged.
 */
@Composable
private fun WeightUnitPopupItem(
    exercise: QSWExerciseUiData,
    onChangeWeightUnit: (WeightUnit) -> Unit
) {
    Row(
        modifier = Modifier
            .padding(
                start = dimensionResource(R.dimen.padding_15),
                end = dimensionResource(R.dimen.padding_5)
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Single line with ellipsis, so a long translation cannot make this row taller than the
        // others.
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.weight_unit),
            style = SfProTextTypography.fontSize17LineHeight22FontWeight400.copy(
                color = colorResource(R.color.light_191c1b_dark_ffffff),
                textAlign = TextAlign.Start
            ),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
        QSWWeightUnitView(
            exercise = exercise,
            onChangeWeightUnit = onChangeWeightUnit
        )
    }
}

/**
 * The caller's modifier is applied before the click handler and the padding, so clip and
 * background cover the whole clickable area, padding included.
 */
@Composable
private fun PopupItem(
    modifier: Modifier = Modifier,
    name: String,
    icon: Painter,
    tint: Color,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .singleClick(onClick = remember(onClick) { { onClick() } })
            .padding(
                start = dimensionResource(R.dimen.padding_15),
                end = dimensionResource(R.dimen.padding_5)
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = name,
            style = SfProTextTypography.fontSize17LineHeight22FontWeight400.copy(
                color = colorResource(R.color.light_191c1b_dark_ffffff),
                textAlign = TextAlign.Start
            ),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
        // contentDescription reuses the row name, so accessibility services announce the icon with
        // its label.
        Icon(
            modifier = Modifier
                .padding(dimensionResource(R.dimen.padding_10))
                .size(dimensionResource(R.dimen.size_24)),
            painter = icon,
            contentDescription = name,
            tint = tint
        )
    }
}

/**
 * Renders the content with KG, the overlay path on, empty callbacks and bottomOfMenuIcon left at
 * 0; the PopupState is not remembered, so each recomposition creates a new one.
 */
@Composable
private fun Preview1() {
    val popupState = PopupState()
    PopupContent(
        popupState = popupState,
        isCanShowOverlay = true,
        exercise = QSWExerciseUiData(
            weightUnit = WeightUnit.KG
        ),
        onViewNotesAndHistory = remember { {} },
        onChangeWeightUnit = remember { {} },
        onEditExercise = remember { {} },
        onDeleteExercise = remember { {} },
        onDismissRequest = remember { {} }
    )
}

/**
 * Same as Preview1 but with LBS, to show the other weight unit state.
 */
@Composable
private fun Preview2() {
    val popupState = PopupState()
    PopupContent(
        popupState = popupState,
        isCanShowOverlay = true,
        exercise = QSWExerciseUiData(
            weightUnit = WeightUnit.LBS
        ),
        onViewNotesAndHistory = remember { {} },
        onChangeWeightUnit = remember { {} },
        onEditExercise = remember { {} },
        onDeleteExercise = remember { {} },
        onDismissRequest = remember { {} }
    )
}
