/*
 * Renders a bottom-sheet body for choosing a replacement exercise: a header with a close button,
 * the current exercise name, a "suggested" list, and, in switch mode, a "view all" link and a
 * confirm footer. The composable holds no state of its own: it draws from
 * SwitchExerciseSheetUiState and sends every tap out as a SwitchExerciseSheetEvent through
 * onSheetEvent. A separate dialog state flow is collected alongside, and its ShowSwitchDialog
 * variant draws SwitchExerciseDialog on top. The two row composables split the list look by mode:
 * SwitchSubExerciseItemRow (switch mode) shows an optional level line, a fading check mark and a
 * disabled tap once selected, while SwitchExerciseItemRow always stays tappable.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExerciseItemUiData
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExerciseSheetEvent
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExerciseSheetUiState
import com.dranelia.method.ui.workout.workoutLog.components.SwitchExerciseDialog
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogEvent
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogState
import kotlinx.coroutines.flow.StateFlow

/**
 * Lays out the whole sheet from sheetUiState and routes sheet taps to onSheetEvent and dialog taps
 * to onDialogEvent; the caller decides what selection, confirm and dismiss mean and passes back a
 * new state.
 */
@Composable
fun SwitchExerciseSheetContent(
    modifier: Modifier = Modifier,
    sheetUiState: SwitchExerciseSheetUiState,
    onSheetEvent: (SwitchExerciseSheetEvent) -> Unit,
    dialogStateProvider: () -> StateFlow<SwitchExerciseDialogState>,
    onDialogEvent: (SwitchExerciseDialogEvent) -> Unit,
) {
    // The dialog flow is collected at the top of the function, so any new dialog state recomposes
    // the sheet. collectAsStateWithLifecycle stops collecting while the lifecycle is below
    // STARTED.
    val currentDialogState = dialogStateProvider().collectAsStateWithLifecycle().value
    val scheme = LocalDraneliaColorScheme.current
    val isSwitchMode = sheetUiState.isSwitchMode
    Column(
        modifier = modifier
            .fillMaxWidth()
            .singleClick(onClick = {}),
    ) {
        // Header
        val titleText = sheetUiState.titleResId
            .takeIf { it != 0 }
            ?.let { stringResource(id = it) }
            ?: stringResource(id = R.string.switch_exercise)

        // The title comes from titleResId unless that is 0, which Android never uses as a valid
        // resource id. In that case R.string.switch_exercise is used, so titleResId = 0 gives the
        // default "switch exercise" title.
        SwitchExerciseSheetHeader(
            title = titleText,
            onClose = { onSheetEvent(SwitchExerciseSheetEvent.Dismiss) },
        )

        // A blank or whitespace-only name removes this line entirely rather than leaving an empty
        // two-line gap under the header.
        if (sheetUiState.currentExerciseName.isNotBlank()) {
            Text(
                text = sheetUiState.currentExerciseName,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = 16.dp)
                    .padding(top = 4.dp),
                maxLines = 2,
                style = TextStyle(
                    color = colorResource(R.color.colorText),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = (-0.41).sp,
                    lineHeight = 22.sp,
                ),
            )
        }

        // These three spacers make 16dp of space, a 1dp full-width line in scheme.divider, then
        // another 16dp before the "suggested" row.
        Spacer(modifier = Modifier.height(16.dp))
        Spacer(
            modifier = Modifier
                .background(scheme.divider)
                .fillMaxWidth()
                .height(1.dp),
        )
        Spacer(modifier = Modifier.height(16.dp))

        Box(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(id = R.string.suggested),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp),
                style = TextStyle(
                    color = scheme.primaryTextColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = (-0.41).sp,
                    lineHeight = 22.sp,
                ),
            )
            // The "view all" link exists only in switch mode; tapping it sends ViewAll. Its inner
            // 8dp/6dp padding is applied after the click modifier, so the whole padded area is
            // tappable.
            if (isSwitchMode) {
                Text(
                    text = stringResource(id = R.string.view_all),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 8.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .animateSingleClick(
                            onClick = {
                                onSheetEvent(SwitchExerciseSheetEvent.ViewAll)
                            }
                        )
                        .padding(horizontal = 8.dp, vertical = 6.dp),
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        letterSpacing = (-0.41).sp,
                        lineHeight = 22.sp,
                    ),
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // Scrollable content region
        when (sheetUiState.screenState) {
            // While loading, only a centered spinner is shown in place of the list; the footer
            // below still renders in switch mode.
            ScreenStateV2.LOADING -> {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(32.dp),
                    color = MaterialTheme.colorScheme.primary,
                )
            }

            ScreenStateV2.ERROR -> {
                // The error text is picked in priority order: a non-blank errorMessage string
                // first, then errorMsgResId if it is non-zero, then the generic no_swap_exercises
                // text. For example, errorMessage = " " with errorMsgResId = 0 falls through to
                // no_swap_exercises.
                val errorMsg = when {
                    !sheetUiState.errorMessage.isNullOrBlank() -> sheetUiState.errorMessage
                    sheetUiState.errorMsgResId != 0 -> stringResource(id = sheetUiState.errorMsgResId)
                    else -> stringResource(id = R.string.no_swap_exercises)
                }
                Text(
                    text = errorMsg,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(horizontal = 16.dp, vertical = 32.dp),
                    style = TextStyle(
                        color = scheme.deselected,
                        fontSize = 15.sp,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        letterSpacing = (-0.41).sp,
                        lineHeight = 22.sp,
                    ),
                )
            }

            // REFRESHING is drawn the same as SUCCESS, so the current items stay visible during a
            // refresh and no spinner appears.
            ScreenStateV2.SUCCESS, ScreenStateV2.REFRESHING -> {
                // An empty item list shows the same no_swap_exercises message in both modes
                // instead of an empty LazyColumn.
                if (sheetUiState.items.isEmpty()) {
                    Text(
                        text = stringResource(id = R.string.no_swap_exercises),
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(horizontal = 16.dp, vertical = 32.dp),
                        style = TextStyle(
                            color = scheme.deselected,
                            fontSize = 15.sp,
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                            letterSpacing = (-0.41).sp,
                            lineHeight = 22.sp,
                        ),
                    )
                } else if (isSwitchMode) {
                    // Takes the remaining height so the footer button stays visible.
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        contentPadding = PaddingValues(horizontal = 16.dp),
                    ) {
                        // Items are keyed by item.key, so a row keeps its identity when the list
                        // changes order. Keys must be unique within the list, because LazyColumn
                        // throws on duplicate keys. A tap sends ItemPressed with that same key.
                        items(
                            items = sheetUiState.items,
                            key = { it.key },
                        ) { item ->
                            SwitchSubExerciseItemRow(
                                item = item,
                                onTapped = {
                                    onSheetEvent(SwitchExerciseSheetEvent.ItemPressed(item.key))
                                },
                            )
                        }
                    }
                } else {
                    // Outside switch mode the list has no weight, so it takes only its content
                    // height and is followed by a fixed 32dp spacer instead of a footer.
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth(),
                        contentPadding = PaddingValues(horizontal = 16.dp),
                    ) {
                        items(
                            items = sheetUiState.items,
                            key = { it.key },
                        ) { item ->
                            SwitchExerciseItemRow(
                                item = item,
                                onPressed = {
                                    onSheetEvent(SwitchExerciseSheetEvent.ItemPressed(item.key))
                                },
                            )
                        }
                    }
                }
            }
        }

        // Footer CTA (only in switch mode)
        if (isSwitchMode) {
            // Selection only changes the footer's colors: primary background with
            // primaryButtonText when something is selected, otherwise slider_track_color with
            // timer_completed_text_color. The tap itself always sends SwitchConfirm.
            val hasSelection = sheetUiState.isAnyItemSelected
            val bgColor = if (hasSelection) {
                MaterialTheme.colorScheme.primary
            } else {
                colorResource(R.color.slider_track_color)
            }
            // Because padding comes before height, the 50dp height applies inside the 16dp
            // padding, for 82dp in total. Clip, background and click come after, so they cover
            // only the inner 50dp strip. A 100dp corner radius on a 50dp-high shape gives fully
            // rounded pill ends.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                    .height(50.dp)
                    .clip(RoundedCornerShape(100.dp))
                    .background(bgColor)
                    .animateSingleClick(
                        onClick = {
                            onSheetEvent(SwitchExerciseSheetEvent.SwitchConfirm)
                        }
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The swap icon and the label share the same selection-dependent tint, so the
                // button reads as one element in either state.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        painter = painterResource(id = R.drawable.baseline_swap_horiz_24),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = if (hasSelection) {
                            scheme.primaryButtonText
                        } else {
                            colorResource(R.color.timer_completed_text_color)
                        },
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(id = R.string.switch_exercise),
                        style = TextStyle(
                            color = if (hasSelection) {
                                scheme.primaryButtonText
                            } else {
                                colorResource(R.color.timer_completed_text_color)
                            },
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        ),
                    )
                }
            }
        } else {
            // In the non-switch layout this bottom gap replaces the footer, so the list does not
            // end flush with the sheet edge.
            Spacer(modifier = Modifier.height(32.dp))
        }
    }

    // The dialog is declared outside the Column, so it takes no space in the sheet's layout. Any
    // dialog state other than ShowSwitchDialog draws nothing here.
    if (currentDialogState is SwitchExerciseDialogState.ShowSwitchDialog) {
        SwitchExerciseDialog(
            uiData = currentDialogState.uiData,
            onEvent = onDialogEvent,
        )
    }
}

/**
 * Both the title and the close icon sit in one full-width Box. The title is centered on the whole
 * width, not on the space left beside the icon.
 */
@Composable
private fun SwitchExerciseSheetHeader(
    title: String,
    onClose: () -> Unit,
) {
    val scheme = LocalDraneliaColorScheme.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp),
    ) {
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            style = TextStyle(
                color = scheme.primaryTextColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                lineHeight = 22.sp,
            ),
        )
        // The icon occupies a 50dp square, and the 13dp padding is applied after the click
        // modifier. That leaves a 24dp drawn glyph while the full 50dp area stays tappable.
        Icon(
            painter = painterResource(id = R.drawable.close_white),
            contentDescription = stringResource(id = R.string.close),
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(50.dp)
                .clip(RoundedCornerShape(4.dp))
                .animateSingleClick(onClick = onClose)
                .padding(13.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
    }
}

/**
 * A row used in the non-switch list. Selection shows as a 2dp primary border and a check icon that
 * appears with no animation. Taps stay enabled even when the row is already selected, so pressing
 * it again sends another ItemPressed.
 */
@Composable
internal fun SwitchExerciseItemRow(
    modifier: Modifier = Modifier,
    item: SwitchExerciseItemUiData,
    onPressed: () -> Unit,
) {
    val scheme = LocalDraneliaColorScheme.current
    val selected = item.isSelected
    val borderColor = if (selected) {
        MaterialTheme.colorScheme.primary
    } else {
        colorResource(R.color.itemBorder)
    }
    val borderWidth = if (selected) 2.dp else 1.dp

    // The 95dp height includes 10dp padding on each side, which leaves 75dp, exactly the thumbnail
    // height. Clip comes before border, background and click, so the ripple and fill follow the
    // 6dp rounded shape.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(95.dp)
            .clip(RoundedCornerShape(6.dp))
            .border(borderWidth, borderColor, RoundedCornerShape(6.dp))
            .background(colorResource(R.color.switch_item_color))
            .animateSingleClick(
                onClick = onPressed,
            )
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 110x75dp box carries an itemBorder fill behind the image, so an empty frame of that
        // color shows while the thumbnail is loading.
        Box(
            modifier = Modifier
                .width(110.dp)
                .height(75.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(colorResource(R.color.itemBorder)),
        ) {
            val context = LocalContext.current
            // The Coil request enables the disk cache, shows
            // placeholder_photo_rectangle_corner_5dp if loading fails, and crossfades in the
            // result. It is built inline, so each recomposition creates a new request object.
            val imageRequest = ImageRequest.Builder(context)
                .data(item.thumbnail)
                .diskCachePolicy(CachePolicy.ENABLED)
                .error(R.drawable.placeholder_photo_rectangle_corner_5dp)
                .crossfade(true)
                .build()
            AsyncImage(
                model = imageRequest,
                contentDescription = stringResource(id = R.string.thumbnail),
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.placeholder_and_error_photo)),
                contentScale = ContentScale.Crop,
            )
        }
        // The weight of 1 gives the name all width left after the 110dp thumbnail and, when
        // selected, the 24dp check icon. Text is cut at two lines.
        Text(
            text = item.exerciseName,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp, vertical = 4.dp),
            maxLines = 2,
            style = TextStyle(
                color = scheme.primaryTextColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
            ),
        )
        // The check mark is aligned to the top of the row, not its center, so it sits in the
        // corner next to the name.
        if (selected) {
            Icon(
                painter = painterResource(id = R.drawable.ic_check_transparent),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.Top),
                tint = MaterialTheme.colorScheme.primary,
            )
        }
    }
}

/**
 * A row used in switch mode. Once selected, its click is disabled, so tapping it again sends
 * nothing until another row takes the selection. It adds an optional level line above the name and
 * fades the check mark in and out.
 */
@Composable
internal fun SwitchSubExerciseItemRow(
    modifier: Modifier = Modifier,
    item: SwitchExerciseItemUiData,
    onTapped: () -> Unit,
) {
    val scheme = LocalDraneliaColorScheme.current
    val selected = item.isSelected

    // Border turns primary-colored and 2dp once selected.
    val borderColor = if (selected) {
        MaterialTheme.colorScheme.primary
    } else {
        colorResource(R.color.itemBorder)
    }
    val borderWidth = if (selected) 2.dp else 1.dp

    // Unlike SwitchExerciseItemRow, this row has no switch_item_color fill; only the border marks
    // its shape and selection.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(95.dp)
            .clip(RoundedCornerShape(6.dp))
            .border(borderWidth, borderColor, RoundedCornerShape(6.dp))
            .animateSingleClick(
                enabled = !selected,
                onClick = onTapped,
            )
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The request settings match the other row. Here the rounding and the
        // placeholder_and_error_photo background go on the AsyncImage itself instead of a wrapping
        // Box.
        val context = LocalContext.current
        val imageRequest = ImageRequest.Builder(context)
            .data(item.thumbnail)
            .diskCachePolicy(CachePolicy.ENABLED)
            .error(R.drawable.placeholder_photo_rectangle_corner_5dp)
            .crossfade(true)
            .build()
        AsyncImage(
            model = imageRequest,
            contentDescription = stringResource(id = R.string.thumbnail),
            modifier = Modifier
                .size(width = 110.dp, height = 75.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(colorResource(R.color.placeholder_and_error_photo)),
            contentScale = ContentScale.Crop,
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp, vertical = 4.dp),
        ) {
            // The level line appears only when item.level is non-null and is formatted through
            // level_format_num. A null level lets the name move up to the top of the column.
            item.level?.let { level ->
                Text(
                    text = stringResource(id = R.string.level_format_num, level),
                    modifier = Modifier.padding(bottom = 2.dp),
                    style = TextStyle(
                        color = colorResource(R.color.colorTextSecondary),
                        fontSize = 15.sp,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    ),
                )
            }
            Text(
                text = item.exerciseName,
                maxLines = 2,
                style = TextStyle(
                    color = scheme.primaryTextColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                ),
            )
        }
        // The check mark fades over 300ms in both directions as selected changes. It is held in a
        // 24dp box at the top of the row. The label names this animation in Compose tooling.
        AnimatedVisibility(
            visible = selected,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.Top),
            enter = fadeIn(animationSpec = tween(durationMillis = 300)),
            exit = fadeOut(animationSpec = tween(durationMillis = 300)),
            label = "checked_icon",
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_check_transparent),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary,
            )
        }
    }
}
