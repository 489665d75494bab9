/*
 * Builds the rows of the edit-completed-workout list inside a lazy list, plus the shared pieces
 * that each exercise card composes: a title row with calculator and video icons, a rendered note,
 * the add-set and add-note buttons, and the latest user note with its date. The list builder takes
 * one snapshot of the exercises and emits one item per exercise. Each item is a divider followed
 * by a card chosen by the exercise model's type. Button clicks either call the view model
 * (addMoreSet) or navigate through MainActivity to a notes screen, passing a JSON string in a
 * bundle. Navigation exceptions are caught and printed instead of being rethrown.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.component

import android.content.Context
import android.content.Intent
import android.text.Spanned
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
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.androidHelper.extensions.startActivitySafe
import com.dranelia.method.common.compose.context.getColorResource
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.workout.editCompletedWorkout.EditCompletedWorkoutViewModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseCardioUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseMarkCompleteUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseStrengthUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseTimeUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseUserNoteModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.IECWExercise
import com.dranelia.method.ui.workout.editCompletedWorkout.model.IECWExerciseSet
import com.dranelia.method.utils.player.PlayerActivity
import com.google.android.material.textview.MaterialTextView
import dev.jeziellago.compose.markdowntext.applyFontSize
import dev.jeziellago.compose.markdowntext.applyFontWeight
import kotlin.math.floor

/**
 * Adds one lazy item per exercise to the receiver scope, using the view model for the cards'
 * actions and the provider for the exercise data.
 */
fun LazyListScope.listEditableExercisesOfCompletedWorkout(
    viewModel: EditCompletedWorkoutViewModel,
    exercisesProvider: () -> List<IECWExercise<out IECWExerciseSet>>,
) {
    // The keys and item bodies index this snapshot, while the isEndDividerEnabled checks below
    // call the provider again and compare against whatever list it returns at that moment.
    val exercises = exercisesProvider()
    // Each key is the index concatenated with the exercise key, so index 2 with key "abc" gives
    // "2abc"; moving an exercise changes its key. A null contentType puts every item in one shared
    // content type.
    items(
        count = exercises.size,
        key = { "" + it + exercises[it].key },
        contentType = { null }
    ) { index ->
        val exercise = exercises[index]

        // This 1dp divider is drawn above every item, the first one included, before the
        // type-specific card.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colorResource(id = R.color.edit_completed_workout_divider))
        )

        // Any other IECWExercise subtype falls into the empty else branch and renders only the
        // divider.
        when (exercise) {
            is ECWExerciseStrengthUiModel -> {
                // The flag is true for every index below the last one; with three exercises
                // lastIndex is 2, so indices 0 and 1 pass true and index 2 passes false.
                EditCompletedWorkoutExerciseStrength(
                    viewModel = viewModel,
                    exerciseUiData = exercise,
                    isEndDividerEnabled = index < exercisesProvider().lastIndex
                )
            }

            is ECWExerciseTimeUiModel -> {
                EditCompletedWorkoutExerciseTime(
                    viewModel = viewModel,
                    exerciseUiData = exercise,
                    isEndDividerEnabled = index < exercisesProvider().lastIndex
                )
            }

            is ECWExerciseCardioUiModel -> {
                EditCompletedWorkoutExerciseCardio(
                    viewModel = viewModel,
                    exerciseUiData = exercise,
                    isEndDividerEnabled = index < exercisesProvider().lastIndex
                )
            }

            is ECWExerciseMarkCompleteUiModel -> {
                // Mark-complete cards get no end-divider flag, unlike the other three card types.
                EditCompletedWorkoutExerciseMarkComplete(
                    viewModel = viewModel,
                    exerciseUiData = exercise
                )
            }

            else -> {}
        }

    }
}

/**
 * Shows a Spanned note in a MaterialTextView hosted by AndroidView. The update block sets the text
 * again and reapplies weight, size, line height and color whenever it runs. A null note renders
 * nothing, including the trailing spacer.
 */
@Composable
internal fun ECWExerciseNote(spanned: Spanned?) {
    if (spanned == null) return
    // The density converts the 18-unit line height to pixels: at density 2.75 the value is
    // floor(49.5), which gives 49px.
    val density = LocalDensity.current
    AndroidView(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        factory = { MaterialTextView(it) },
        update = {
            it.text = spanned

            applyFontWeight(it, FontWeight.Normal)
            applyFontSize(it, TextStyle(fontSize = 13.sp))

            it.lineHeight = floor(density.density * 18).toInt()
            it.setTextColor(it.context.getColor(R.color.edit_completed_workout_exercise_text))
        }
    )
    // The 16dp gap after the note appears only when a note was rendered.
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * Lays out a one-line title that takes the remaining width, a calculator icon that is always
 * shown, and a video icon that is shown only for a non-null URL. The calculator click runs
 * onCalculatorBtnClick, which is a no-op by default.
 */
@Composable
internal fun ECWTitleAndUtilities(
    exerciseTitle: String,
    videoUrl: String?,
    onCalculatorBtnClick: () -> Unit = {},
) {
    // The context is captured here so the video click can build and start the PlayerActivity
    // intent.
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the title shrink and ellipsize while the icons keep their fixed sizes.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp),
            text = exerciseTitle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTypography.fontSize14LineHeight20FontWeight600.copy(
                color = colorResource(R.color.edit_completed_workout_exercise_text),
                textAlign = TextAlign.Start
            )
        )
        Spacer(modifier = Modifier.width(4.dp))

        // calculator icon
        Icon(
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .singleClick(
                    indication = ripple(
                        color = colorResource(R.color.click_effect)
                    ),
                    onClick = onCalculatorBtnClick
                )
                .padding(8.dp)
                .width(15.dp)
                .height(18.dp),
            painter = painterResource(R.drawable.ic_calculator),
            contentDescription = "calculator",
            tint = colorResource(R.color.edit_completed_workout_exercise_icon_calculator)
        )

        // watch video icon
        if (videoUrl != null) {
            // The click puts the URL under the "VideoURL" extra and starts PlayerActivity through
            // startActivitySafe.
            Icon(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .singleClick(
                        indication = ripple(
                            color = colorResource(R.color.click_effect)
                        ),
                        onClick = {
                            val intent = Intent(context, PlayerActivity::class.java)
                            intent.putExtra("VideoURL", videoUrl)
                            context.startActivitySafe(intent)
                        }
                    )
                    .padding(8.dp)
                    .width(21.dp)
                    .height(14.dp),
                painter = painterResource(R.drawable.ic_video),
                contentDescription = "watch tutorial video",
                tint = colorResource(R.color.edit_completed_workout_exercise_icon_calculator)
            )
        }
        // This trailing gap keeps the last icon 12dp from the row's end.
        Spacer(modifier = Modifier.width(12.dp))
    }
}

/**
 * Draws two equal-width pill buttons with a 2dp vertical bar behind the gap between them. Add set
 * calls viewModel.addMoreSet(exerciseUiData) only when enabled. The note button opens the note
 * editor with JSON read from its provider at click time. Its label switches between edit and add
 * according to shouldEditUserNoteProvider.
 */
@Composable
internal fun ECWAddSetAndNoteButtons(
    viewModel: EditCompletedWorkoutViewModel,
    exerciseUiData: IECWExercise<out IECWExerciseSet>,
    isAddSetButtonEnabled: Boolean = true,
    shouldEditUserNoteProvider: () -> Boolean,
    addEditNotePassedJsonProvider: () -> String,
) {
    val context = LocalContext.current

    // The disabled state changes only the add-set background color and the click's enabled flag;
    // the text color stays the same.
    val bgColoredButtonsRes = if (isAddSetButtonEnabled) {
        R.color.edit_completed_workout_exercise_button_add_set_bg_enabled
    } else {
        R.color.edit_completed_workout_exercise_button_add_set_bg_disabled
    }

    Spacer(modifier = Modifier.height(16.dp))
    // Each button's padding is 21dp on its inner side, so the buttons sit 42dp apart around the
    // centered bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .drawWithCache {
                // The bar's left edge is half the width minus 1dp, and the bar is 2dp wide, so it
                // is centered. For example, a 300px row at density 2 gives x = 148, and the 4px
                // bar spans 148 to 152.
                val startPos = Offset(
                    x = (size.width / 2) - 1.dp.toPx(),
                    y = 0f
                )
                // The bar spans the full row height, so it grows with the taller of the two
                // buttons.
                val barSize = Size(2.dp.toPx(), size.height)

                // drawWithCache recomputes the offset and size only when the size changes, while
                // the color is resolved from the context on every draw.
                onDrawBehind {
                    val colorDivider =
                        context.getColorResource(R.color.edit_completed_workout_exercise_buttons_divider)
                    drawRect(
                        color = colorDivider,
                        topLeft = startPos,
                        size = barSize
                    )
                }
            },
        verticalAlignment = Alignment.Top
    ) {
        // <editor-fold desc="add set button">
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(end = 21.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(
                    color = colorResource(bgColoredButtonsRes),
                    shape = RoundedCornerShape(20.dp)
                )
                .singleClick(
                    enabled = isAddSetButtonEnabled,
                    debounceTime = 500L,
                    indication = ripple(
                        color = colorResource(R.color.click_effect)
                    ),
                    onClick = {
                        viewModel.addMoreSet(exerciseUiData)
                    }
                )
                .padding(vertical = 10.dp, horizontal = 16.dp),
            text = stringResource(R.string.add_set),
            style = AppTypography.fontSize12LineHeight20FontWeight500.copy(
                color = colorResource(R.color.edit_completed_workout_exercise_button_add_set_text),
                letterSpacing = 0.1.sp,
                textAlign = TextAlign.Center
            )
        )
        // </editor-fold>

        // <editor-fold desc="add note button">
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(start = 21.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(
                    color = colorResource(R.color.edit_completed_workout_exercise_button_add_notes_bg),
                    shape = RoundedCornerShape(20.dp)
                )
                .singleClick(
                    debounceTime = 500L,
                    indication = ripple(
                        color = colorResource(R.color.click_effect)
                    ),
                    onClick = {
                        openAddOrEditUserNote(context, addEditNotePassedJsonProvider())
                    }
                )
                .border(
                    width = 1.dp,
                    color = colorResource(R.color.edit_completed_workout_exercise_button_add_notes_border),
                    shape = RoundedCornerShape(20.dp),
                )
                .padding(vertical = 10.dp, horizontal = 16.dp),
            text = stringResource(
                if (shouldEditUserNoteProvider()) {
                    R.string.edit_completed_workout_button_edit_notes
                } else {
                    R.string.add_notes
                }
            ),
            style = AppTypography.fontSize12LineHeight20FontWeight500.copy(
                color = colorResource(R.color.edit_completed_workout_exercise_button_add_notes_text),
                letterSpacing = 0.1.sp,
                textAlign = TextAlign.Center
            )
        )
        // </editor-fold>
    }
}

/**
 * Wraps the JSON under "currentExercise" and navigates to workoutNotesReworkFragment. Navigation
 * happens only when the context resolves to an activity that is a MainActivity; otherwise nothing
 * happens.
 */
fun openAddOrEditUserNote(
    context: Context,
    addEditNotePassedJson: String,
) {
    // Any exception from bundling or navigation is caught and printed through
    // printDebugStackTrace, so the click never throws.
    try {
        val bundle = bundleOf("currentExercise" to addEditNotePassedJson)
        context.getActivityOrNull()?.let { (it as? MainActivity)?.safeNavigateToId(
            R.id.workoutNotesReworkFragment, bundle
        ) }
    } catch (ex: Exception) {
        printDebugStackTrace(ex)
    }
}

/**
 * Shows the latest user note in a rounded bubble, with its date at the start and an "all notes"
 * link at the end of one line. It returns before composing anything when the note is null or
 * blank.
 */
@Composable
internal fun ECWUserNote(
    userNoteDataProvider: () -> ECWExerciseUserNoteModel?
) {
    // The provider is read here, again for the date, and again inside the click, so the click uses
    // the JSON that is current when the link is tapped.
    val userNote = userNoteDataProvider()?.latestUserNote
    if (userNote.isNullOrBlank()) return

    val context = LocalContext.current
    Column(modifier = Modifier.padding(start = 32.dp, end = 32.dp, top = 16.dp)) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(colorResource(R.color.edit_completed_workout_exercise_latest_user_note_bg))
                .padding(horizontal = 12.dp, vertical = 6.dp),
            text = userNote,
            style = AppTypography.fontSize12LineHeight16FontWeight400.copy(
                color = colorResource(R.color.edit_completed_workout_exercise_latest_user_note_text),
                textAlign = TextAlign.Start
            )
        )
        Spacer(modifier = Modifier.height(4.dp))
        // A Box, not a Row, holds the date and the link, aligned to the two ends of the same
        // width.
        Box(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The date text is composed only when recentDate is non-null; the link is shown either
            // way.
            userNoteDataProvider()?.recentDate?.let { recentDate ->
                Text(
                    modifier = Modifier.align(Alignment.CenterStart),
                    text = recentDate,
                    style = AppTypography.fontSize11LineHeight13FontWeight400.copy(
                        color = colorResource(R.color.edit_completed_workout_exercise_latest_user_note_date_time),
                        letterSpacing = 0.1.sp
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // The link always appears once a note exists. A null allNotesPassedJson reaches
            // openNotesAndHistoryScreen and results in no navigation.
            Text(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clip(RoundedCornerShape(12.dp))
                    .singleClick(
                        onClick = {
                            val allNotesPassedJson =
                                userNoteDataProvider()?.allNotesPassedJson
                            openNotesAndHistoryScreen(context, allNotesPassedJson)
                        }
                    )
                    .padding(4.dp),
                text = stringResource(R.string.all_notes),
                style = AppTypography.fontSize13LineHeight18FontWeight600.copy(
                    color = colorResource(R.color.edit_completed_workout_exercise_button_all_notes)
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Navigates to notesAndHistoryReworkFragment with the JSON under "exerciseJson". A null JSON does
 * nothing, and so does a context that is not a MainActivity.
 */
private fun openNotesAndHistoryScreen(context: Context, allNotesPassedJson: String?) {
    allNotesPassedJson?.let {
        try {
            // Exceptions from navigation are printed, not rethrown, matching
            // openAddOrEditUserNote.
            context.getActivityOrNull()?.let { activity ->
                (activity as? MainActivity)?.safeNavigateToId(
                    R.id.notesAndHistoryReworkFragment,
                    bundleOf("exerciseJson" to it),
                )
            }
        } catch (ex: Exception) {
            printDebugStackTrace(ex)
        }
    }
}
