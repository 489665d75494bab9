/*
 * Builds the Compose rows for editing a completed workout's exercise list. The LazyListScope
 * extension emits one keyed, animated column per exercise and hands each one to a type-specific
 * composable, wrapping the set-level callbacks so they also carry the exercise and its index. The
 * other composables here are the shared pieces those rows use: the title header with calculator
 * and video icons, a rich-text note, the add-set and note buttons, and the latest user note. Every
 * colour choice depends on the `isDarkMode` flag passed down from the caller. The view model is
 * only called to add a set, while note screens are opened through `MainActivity` navigation with
 * argument bundles.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.component

import android.content.Context
import android.content.Intent
import android.text.Spanned
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.startActivitySafe
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.common.compose.context.getColorResource
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.splitExerciseName
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.workout.editWorkoutHistory.EditWorkoutHistoryViewModel
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EitHistoryExerciseUserNoteUiData
import com.dranelia.method.ui.workout.workoutLog.exerciseUserNote.model.ExerciseUserNoteInputData
import com.dranelia.method.utils.player.PlayerActivity
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import dev.jeziellago.compose.markdowntext.applyFontSize
import dev.jeziellago.compose.markdowntext.applyFontWeight
import kotlinx.collections.immutable.ImmutableList
import kotlin.math.floor

const val EDIT_HISTORY_SET_ITEM_HEIGHT = 36

const val EDIT_HISTORY_SET_REMOVE_BUTTON_SIZE = 16

/**
 * Text colour for the header title and the rich-text note when `isDarkMode` is false.
 */
val EDIT_HISTORY_SET_TEXT_LIGHT = Color(0xFF002019)

/**
 * Text colour for the header title and the rich-text note when `isDarkMode` is true.
 */
val EDIT_HISTORY_SET_TEXT_DARK = Color(0xFFFFFFFF)

val EDIT_HISTORY_SET_TEXT_BORDER_COLOR = Color(0xFFC7C7CC)

/**
 * Adds one list item per exercise to the enclosing lazy list. The callbacks passed in take the
 * exercise, its list index and a set index or weight unit, so the caller never has to look the
 * exercise up again.
 */
fun LazyListScope.listEditableExercisesOfCompletedWorkout(
    viewModel: EditWorkoutHistoryViewModel,
    uiExerciseItems: ImmutableList<EditHistoryExerciseItemData>,
    strengthSetDimensionData: EditStrengthSetDimensionData,
    timeSetDimensionData: EditHistoryTimeSetDimensionData,
    onSetTextClicked: (EditHistoryExerciseItemData, Int, Int) -> Unit,
    onChangeWeightUnit: (EditHistoryExerciseItemData, Int, WeightUnit) -> Unit,
    isDarkMode: Boolean,
) {
    // Items are keyed by `exerciseData.key` so item state and animations follow the exercise when
    // the list changes. Lazy lists throw on duplicate keys, so keys must be unique within
    // `uiExerciseItems`.
    itemsIndexed(
        items = uiExerciseItems,
        key = { _, exerciseData -> exerciseData.key },
    ) { exerciseIndex, exerciseData ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(animationSpec = tween(300)),
        ) {
            // A 1dp divider is drawn above every exercise, including the first one.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(colorResource(R.color.edit_completed_workout_divider))
            )
            // Strength and time rows get the set dimension data and a set-click callback. Only
            // strength also gets the weight-unit callback. Cardio and mark-as-complete rows get
            // neither, and mark-as-complete does not receive `isNotLastExercise`.
            when (exerciseData.exerciseType) {
                ExerciseType.STRENGTH -> EditHistoryStrengthExercise(
                    viewModel = viewModel,
                    exercise = exerciseData,
                    exerciseIndex = exerciseIndex,
                    strengthSetDimensionData = strengthSetDimensionData,
                    isNotLastExercise = exerciseIndex < uiExerciseItems.lastIndex,
                    onSetTextClicked = { setIndex ->
                        onSetTextClicked.invoke(exerciseData, exerciseIndex, setIndex)
                    },
                    onChangeWeightUnit = { unit ->
                        onChangeWeightUnit.invoke(exerciseData, exerciseIndex, unit)
                    },
                    isDarkMode = isDarkMode,
                )

                ExerciseType.TIME -> EditHistoryTimeExercise(
                    viewModel = viewModel,
                    exercise = exerciseData,
                    exerciseIndex = exerciseIndex,
                    timeSetDimensionData = timeSetDimensionData,
                    isNotLastExercise = exerciseIndex < uiExerciseItems.lastIndex,
                    onSetTextClicked = { setIndex ->
                        onSetTextClicked.invoke(exerciseData, exerciseIndex, setIndex)
                    },
                    isDarkMode = isDarkMode,
                )

                ExerciseType.CARDIO -> EditHistoryCardioExercise(
                    viewModel = viewModel,
                    exercise = exerciseData,
                    exerciseIndex = exerciseIndex,
                    isNotLastExercise = exerciseIndex < uiExerciseItems.lastIndex,
                    isDarkMode = isDarkMode,
                )

                ExerciseType.MARK_AS_COMPLETE -> EditHistoryMarkCompleteExercise(
                    viewModel = viewModel,
                    exercise = exerciseData,
                    exerciseIndex = exerciseIndex,
                    isDarkMode = isDarkMode,
                )
            }

        }
    }
}

/**
 * Shows a `Spanned` note through a `MaterialTextView`, because Compose `Text` does not accept
 * Android spans.
 */
@Composable
fun HistoryExerciseNote(
    exerciseNote: Spanned?,
    isDarkMode: Boolean,
) {
    // A null note emits nothing, so no padding or empty space is left behind.
    if (exerciseNote == null) {
        return
    }
    // Needed because `setLineHeight` takes pixels. At a density of 2.75, 18 × 2.75 = 49.5, which
    // is floored to 49px.
    val density = LocalDensity.current
    // The factory runs once per view. `update` reapplies the text, font, line height and colour on
    // recomposition, so a changed note or dark-mode flag reaches the existing view.
    AndroidView(
        factory = { context ->
            MaterialTextView(context)
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        update = { view ->
            view.setText(exerciseNote)
            view.applyFontWeight(FontWeight.Normal)
            val fontSize = TextStyle(fontSize = 13.sp)
            view.applyFontSize(fontSize)
            view.setLineHeight(floor((18 * density.density)).toInt())
            val color =
                if (isDarkMode) EDIT_HISTORY_SET_TEXT_DARK else EDIT_HISTORY_SET_TEXT_LIGHT
            view.setTextColor(color.toArgb())
        }
    )
}

/**
 * Single-line header row with the exercise title, a calculator icon and an optional tutorial-video
 * icon. `onCalculatorBtnClick` defaults to a no-op.
 */
@Composable
fun HistoryExerciseHeader(
    exerciseTitle: String,
    videoUrl: String?,
    isDarkMode: Boolean,
    onCalculatorBtnClick: () -> Unit = {},
) {
    // Captured during composition because the video click runs outside composition and needs a
    // context to build and start the intent.
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 makes the title take the leftover width, so the icons stay at the right edge.
        // Long titles are cut to one line with an ellipsis.
        Text(
            modifier = Modifier
                .weight(1F)
                .padding(start = 16.dp),
            text = exerciseTitle,
            style = AppTypography.fontSize14LineHeight20FontWeight600.copy(
                color = if (isDarkMode) EDIT_HISTORY_SET_TEXT_DARK else EDIT_HISTORY_SET_TEXT_LIGHT,
                textAlign = TextAlign.Start,
            ),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.width(4.dp))

        // The calculator icon is always shown. The clip comes before `singleClick` so the ripple
        // stays inside the rounded corners.
        Icon(
            painter = painterResource(R.drawable.ic_calculator),
            contentDescription = "calculator",
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .singleClick(
                    indication = ripple(color = colorResource(R.color.click_effect)),
                    onClick = onCalculatorBtnClick,
                )
                .padding(8.dp)
                .width(15.dp)
                .height(18.dp),
            tint = colorResource(R.color.edit_completed_workout_exercise_icon_calculator),
        )

        // The video icon appears only when `videoUrl` is non-null. An empty string still shows it.
        videoUrl?.let { url ->
            Icon(
                painter = painterResource(R.drawable.ic_video),
                contentDescription = "watch tutorial video",
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .singleClick(
                        indication = ripple(color = colorResource(R.color.click_effect)),
                        onClick = {
                            Intent(
                                context,
                                PlayerActivity::class.java
                            ).also { playerIntent ->
                                playerIntent.putExtra("VideoURL", url)
                                // Starts `PlayerActivity` with the URL under the "VideoURL" extra.
                                context.startActivitySafe(playerIntent)
                            }
                        },
                    )
                    .padding(8.dp)
                    .width(21.dp)
                    .height(14.dp),
                tint = colorResource(R.color.edit_completed_workout_exercise_icon_calculator),
            )
        }
        // Keeps the last icon 12dp away from the row's end.
        Spacer(modifier = Modifier.width(12.dp))
    }
}

/**
 * Emits a 16dp spacer followed by a two-button row, "add set" and "add/edit notes", split by a
 * drawn vertical divider. Because it emits two siblings, the caller's layout decides how they
 * stack.
 */
@Composable
fun AddSetAndNoteButtons(
    viewModel: EditWorkoutHistoryViewModel,
    exerciseUiData: EditHistoryExerciseItemData,
    exerciseIndex: Int = -1,
    isAddSetButtonEnabled: Boolean = true,
    shouldEditUserNoteProvider: () -> Boolean,
) {
    // Used both for the divider colour at draw time and for note navigation on click.
    val context = LocalContext.current
    // Picks a colour resource ID, not a colour. It is resolved later by `colorResource` in the
    // background modifier.
    val addSetBgColor = if (isAddSetButtonEnabled)
        R.color.edit_completed_workout_exercise_button_add_set_bg_enabled
    else
        R.color.edit_completed_workout_exercise_button_add_set_bg_disabled

    Spacer(modifier = Modifier.height(16.dp))
    Row(
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            // Vertical divider drawn between the two buttons
            .drawWithCache {
                // Centres a 2dp stroke on the midline. With a 300px width at density 2, `xPos` =
                // 150 − 2 = 148 and the stroke covers 148–152px. Each button pads 21dp toward the
                // middle to clear it.
                val xPos = (size.width / 2) - 1.dp.toPx()
                val strokeWidth = 2.dp.toPx()
                val height = size.height

                // Drawn behind the content so the buttons paint over it. `drawWithCache`
                // recomputes the position only when the size changes. The colour is resolved
                // through `context` because no composable call is available inside the draw block.
                onDrawBehind {
                    drawRect(
                        color = context.getColorResource(
                            R.color.edit_completed_workout_exercise_buttons_divider
                        ),
                        topLeft = Offset(xPos, 0F),
                        size = Size(
                            width = strokeWidth,
                            height = height,
                        )
                    )
                }
            },
    ) {
        // The add-set button. Clicking is blocked while `isAddSetButtonEnabled` is false, and
        // repeat taps within 500ms are debounced.
        Text(
            modifier = Modifier
                .weight(1F)
                .padding(end = 21.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(
                    color = colorResource(addSetBgColor),
                    shape = RoundedCornerShape(20.dp)
                )
                .singleClick(
                    enabled = isAddSetButtonEnabled,
                    debounceTime = 500,
                    indication = ripple(color = colorResource(R.color.click_effect)),
                    onClick = {
                        if (exerciseIndex >= 0) {
                            // Only called when a real index was passed. With the default
                            // `exerciseIndex` of −1 the button shows but does nothing.
                            viewModel.addMoreSet(
                                exerciseUiData,
                                exerciseIndex,
                            )
                        }
                    },
                )
                .padding(horizontal = 16.dp, vertical = 10.dp),
            text = stringResource(R.string.add_set),
            style = AppTypography.fontSize12LineHeight20FontWeight500.copy(
                color = colorResource(R.color.edit_completed_workout_exercise_button_add_set_text),
                textAlign = TextAlign.Center,
                letterSpacing = 0.1.sp,
            ),
        )

        // The notes button is always clickable and passes `exerciseIndex` through unchanged, even
        // when it is −1. Its label is read from `shouldEditUserNoteProvider` during composition,
        // so the provider is called again on each recomposition.
        Text(
            modifier = Modifier
                .weight(1F)
                .padding(start = 21.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(
                    color = colorResource(R.color.edit_completed_workout_exercise_button_add_notes_bg),
                    shape = RoundedCornerShape(20.dp)
                )
                .singleClick(
                    debounceTime = 500,
                    indication = ripple(color = colorResource(R.color.click_effect)),
                    onClick = {
                        openAddOrEditUserNote(
                            context,
                            exerciseIndex,
                            exerciseUiData.userNoteData.currentUserNote,
                        )
                    },
                )
                .border(
                    1.dp,
                    colorResource(R.color.edit_completed_workout_exercise_button_add_notes_border),
                    RoundedCornerShape(20.dp),
                )
                .padding(horizontal = 16.dp, vertical = 10.dp),
            text = stringResource(
                if (shouldEditUserNoteProvider())
                    R.string.edit_completed_workout_button_edit_notes
                else
                    R.string.add_notes
            ),
            style = AppTypography.fontSize12LineHeight20FontWeight500.copy(
                color = colorResource(R.color.edit_completed_workout_exercise_button_add_notes_text),
                textAlign = TextAlign.Center,
                letterSpacing = 0.1.sp,
            ),
        )
    }
}

/**
 * Opens the workout-notes screen for one exercise by serialising its note input to JSON and
 * navigating through `MainActivity` with that bundle.
 */
fun openAddOrEditUserNote(context: Context, exerciseIndex: Int, userNote: String?) {
    // A null note becomes an empty string, so the serialised input always carries a non-null
    // `userNote`.
    val note = userNote ?: ""
    try {
        // `pageIndex` is fixed at −1 for this screen, and only `exerciseIndex` and the note vary.
        val userNoteInputData = ExerciseUserNoteInputData(
            pageIndex = -1,
            exerciseIndex = exerciseIndex,
            userNote = note,
        )
        // The whole input object travels as one JSON string under "BUNDLE_EXERCISE_USER_NOTE", not
        // as separate bundle entries.
        val bundle = bundleOf(
            "BUNDLE_EXERCISE_USER_NOTE" to Gson().toJson(userNoteInputData)
        )
        (context.getActivityOrNull() as? MainActivity)
            ?.safeNavigateToId(R.id.workoutNotesFragment, bundle)
    } catch (e: Exception) {
        // Any exception from building the bundle or navigating is caught and only printed. The
        // user sees no error, and no screen opens.
        e.printDebugStackTrace()
    }
}

/**
 * Shows the exercise's latest user note in a rounded bubble, its date if present, and an "all
 * notes" link. The link opens the notes-and-history screen for this exercise.
 */
@Composable
fun HistoryExerciseUserNote(
    data: EitHistoryExerciseUserNoteUiData?,
    exerciseId: Int,
    exerciseCode: String,
    exerciseName: String,
) {
    val latestUserNote = data?.latestUserNote

    // Null `data`, a null note or a whitespace-only note hides the whole block, including the date
    // and the "all notes" link.
    if (latestUserNote.isNullOrBlank()) {
        return
    }
    // Needed inside the click handler to find the hosting `MainActivity`.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .padding(
                start = 32.dp,
                end = 32.dp,
                top = 16.dp,
            ),
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(
                    colorResource(R.color.edit_completed_workout_exercise_latest_user_note_bg)
                )
                .padding(horizontal = 12.dp, vertical = 6.dp),
            text = latestUserNote,
            style = AppTypography.fontSize12LineHeight16FontWeight400.copy(
                color = colorResource(R.color.edit_completed_workout_exercise_latest_user_note_text),
                textAlign = TextAlign.Start,
            ),
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The Box lets the date sit at the start and the link at the end of the same line, each
        // kept to one line with an ellipsis.
        Box(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            // The date text is left out when `recentDate` is null, while the link still shows.
            data?.recentDate?.let {
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterStart),
                    text = it,
                    style = AppTypography.fontSize11LineHeight13FontWeight400.copy(
                        color = colorResource(R.color.edit_completed_workout_exercise_latest_user_note_date_time),
                        letterSpacing = 0.1.sp,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
            }
            Text(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clip(RoundedCornerShape(12.dp))
                    .animateSingleClick(
                        animationDuration = 100,
                        onClick = {
                            try {
                                // Sends only the second element of the pair from
                                // `splitExerciseName`, not the full `exerciseName`.
                                val shortExerciseName =
                                    exerciseName.splitExerciseName().second
                                // The exercise is identified by id and code, and the short name
                                // goes along under "BUNDLE_EXERCISE_NAME".
                                val bundle = bundleOf(
                                    "BUNDLE_EXERCISE_ID" to exerciseId,
                                    "BUNDLE_EXERCISE_CODE" to exerciseCode,
                                    "BUNDLE_EXERCISE_NAME" to shortExerciseName,
                                )
                                (context.getActivityOrNull() as? MainActivity)
                                    ?.safeNavigateToId(R.id.notesAndHistoryFragment, bundle)
                            } catch (e: Exception) {
                                // Failures are printed and swallowed, so a tap that cannot
                                // navigate does nothing visible.
                                e.printDebugStackTrace()
                            }
                        }
                    )
                    .padding(4.dp),
                text = stringResource(R.string.all_notes),
                style = AppTypography.fontSize13LineHeight18FontWeight600.copy(
                    color = colorResource(R.color.edit_completed_workout_exercise_button_all_notes),
                ),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
        }
    }
}
