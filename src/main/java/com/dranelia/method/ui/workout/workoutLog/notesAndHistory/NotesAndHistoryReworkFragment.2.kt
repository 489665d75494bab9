/*
 * Renders, in Jetpack Compose, a scrollable screen of past notes and set history for one exercise,
 * driven by NotesAndHistoryReworkViewModel. MainHistoryComposable watches the view model's UI
 * state and shows a shimmer placeholder while it is loading; otherwise it shows Body, which reads
 * the history data flow and the view model's inputData. Body renders each history entry through
 * TimeStampAndNote, which shows the entry's date, time and note, followed by tables of weighted,
 * timed and cardio sets. Each table row composable is first called with null to draw its header,
 * then once per set. The sort icon sends onReverseOrder to the view model.
 */
package com.dranelia.method.ui.workout.workoutLog.notesAndHistory

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.getCurrentTimeFormat
import com.dranelia.method.common.dataHelper.extensions.primitiveData.replaceLineBreak
import com.dranelia.method.model.CardioPhase
import com.dranelia.method.model.DataNotesAndHistory
import com.dranelia.method.model.ExerciseSet
import com.dranelia.method.model.TimedExerciseSet
import com.dranelia.method.ui.workout.workoutLog.notesAndHistory.component.NotesAndHistoryHeader
import com.dranelia.method.ui.workout.workoutLog.notesAndHistory.component.NotesAndHistoryShimmerView
import com.dranelia.method.utils.getDayAndDateFromTimeStamp
import com.dranelia.method.utils.getTimeFromTimeStamp
import com.dranelia.method.utils.notificationHeadsUpStyle
import com.dranelia.method.utils.textStyleFieldSubtitle
import com.dranelia.method.utils.textStyleFieldTitle
import com.dranelia.method.utils.textStyleSmallSingleText
import com.dranelia.method.utils.textStyleTinyTitle

@Composable
internal fun MainHistoryComposable(model: NotesAndHistoryReworkViewModel) {
    // Only isLoading is read here, so this level recomposes on loading changes, while Body
    // collects the history data on its own; collectAsStateWithLifecycle stops collecting while the
    // lifecycle is below STARTED.
    val loading = model.notesAndHistoryUiState.collectAsStateWithLifecycle().value.isLoading
    Column(
        modifier = Modifier
            .systemBarsPadding()
            .fillMaxSize()
            .background(color = colorResource(R.color.history_background)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header sits outside the scrolling column, so it stays fixed while the history list
        // scrolls beneath it.
        NotesAndHistoryHeader(model)
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(36.dp))
            // animateContentSize with a 400 ms tween smooths the height change when the shimmer is
            // swapped for the real body, whose height depends on how many entries and sets there
            // are.
            Card(
                modifier = Modifier
                    .animateContentSize(animationSpec = tween(400))
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                colors = CardDefaults.cardColors(colorResource(R.color.current_workout_tile_bg)),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
            ) {
                // The card holds either the shimmer or the data, never both, so the card's size
                // animates between the two.
                if (loading) {
                    NotesAndHistoryShimmerView()
                } else {
                    Body(model)
                }

            }
        }
    }
}

@Composable
private fun Body(model: NotesAndHistoryReworkViewModel) {
    // A null value (no data yet) is handled by the safe calls below, leaving only the sort row and
    // the exercise label visible.
    val notesAndHistory = model.notesAndHistoryData.collectAsStateWithLifecycle().value
    // inputData is read as a plain property rather than collected; if it is null, both the code
    // circle and the exercise name show empty text.
    val inputData = model.inputData
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 16.dp, top = 24.dp, end = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weighted spacer takes all free width, pushing the sort label and icon to the end
            // of the row.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                stringResource(R.string.newest_to_oldest),
                color = colorResource(R.color.secondary_text_color),
                style = notificationHeadsUpStyle
            )
            Spacer(modifier = Modifier.width(4.dp))
            Icon(
                painter = painterResource(R.drawable.newest_oldest),
                contentDescription = "",
                modifier = Modifier.clickable {
                    // Ordering is left to the view model; Body renders entries in whatever order
                    // the collected list has.
                    model.onReverseOrder()
                },
                tint = colorResource(R.color.secondary_text_color)
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The exercise code goes inside a 28 dp outlined circle, followed by the name after a
            // 12 dp gap.
            NewCircularText(text = inputData?.exerciseCode ?: "")
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = inputData?.exerciseName ?: "",
                color = colorResource(R.color.secondary_text_color)
            )
        }
        Spacer(modifier = Modifier.height(32.dp))
        // Entries are rendered in list order, and a null entry is skipped by the early return in
        // TimeStampAndNote.
        notesAndHistory?.dataNotesAndHistory?.forEach {
            TimeStampAndNote(model, it)
        }
    }
}

@Composable
private fun NewCircularText(text: String) {
    // A 2 dp green circular outline with a transparent fill forms the badge, and the text is
    // centred in it.
    Box(
        modifier = Modifier
            .border(
                BorderStroke(2.dp, colorResource(R.color.new_green_primary_view)),
                CircleShape
            )
            .size(28.dp)
            .background(colorResource(R.color.transparent), CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.Center),
            color = colorResource(R.color.new_green_primary_view),
            style = textStyleSmallSingleText
        )
    }
}

/**
 * There is no wrapping layout, so the rows, divider, note and set tables are emitted directly into
 * the caller's Column and stack vertically there.
 */
@Composable
fun TimeStampAndNote(
    viewModel: NotesAndHistoryReworkViewModel,
    dataNotesAndHistory: DataNotesAndHistory?
) {
        // A null entry emits nothing, so it takes no space in the list.
        dataNotesAndHistory ?: return

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The day and date go at the start of the row, and the time of the same timestamp goes
            // at the end, after a weighted spacer.
            val text = getDayAndDateFromTimeStamp(dataNotesAndHistory.timestamp)
            Text(
                text = text,
                color = colorResource(R.color.primary_title_text_color),
                style = textStyleFieldTitle
            )

            Spacer(modifier = Modifier.weight(1f))

            // The time is formatted with the pattern returned by getCurrentTimeFormat, so the
            // displayed clock style follows that setting.
            val text2 = getTimeFromTimeStamp(dataNotesAndHistory.timestamp, getCurrentTimeFormat())
            Text(
                text = text2,
                color = colorResource(R.color.tertiary_text_color),
                style = textStyleFieldTitle
            )
        }

        Spacer(modifier = Modifier.height(18.dp))
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 1.dp,
            color = colorResource(R.color.faq_divider_colour),
        )
        Spacer(modifier = Modifier.height(13.dp))
        // If the details or the note is missing, the text falls back to an empty string, and the
        // Text is still placed between the divider and the set tables.
        val note = dataNotesAndHistory.exerciseDetails?.userNote?.note ?: ""
        val noteText: String = note.replaceLineBreak()
        Text(
            noteText,
            modifier = Modifier
                .padding(horizontal = 16.dp),
            color = colorResource(R.color.primary_title_text_color),
            style = textStyleFieldSubtitle,
            overflow = TextOverflow.Ellipsis
        )

        // The three set lists are checked on their own: any that are present all render, in the
        // order weighted, timed, cardio. A non-null but empty list still shows its header row with
        // no sets under it.
        val exerciseSet: ArrayList<ExerciseSet>? = dataNotesAndHistory.exerciseDetails?.exerciseSets
        val timedExerciseSet: ArrayList<TimedExerciseSet>? =
            dataNotesAndHistory.exerciseDetails?.timedExerciseSets
        val cardioExerciseSets: ArrayList<CardioPhase>? =
            dataNotesAndHistory.exerciseDetails?.cardioExerciseSets
        // A null row renders the column header before the actual sets
        exerciseSet?.let {
            SetRepsHistoryRow(null)
            it.forEach {
                SetRepsHistoryRow(it)
            }
        }
        timedExerciseSet?.let {
            TimedHistoryRow(viewModel, null)
            it.forEach {
                TimedHistoryRow(viewModel, it)
            }
        }
    cardioExerciseSets?.let {
        CardioHistoryRow(viewModel, null)
        it.forEach {
            CardioHistoryRow(viewModel, it)
        }
    }

}

@Composable
private fun TimedHistoryRow(
    model: NotesAndHistoryReworkViewModel,
    dataNotesAndHistory: TimedExerciseSet?
) {
    // With null the row acts as the header, showing "SET" and "TME" in the small title style and
    // footer colour. Otherwise it shows set_no (or empty text) and the formatted completed time.
    val set =
        if (dataNotesAndHistory == null) "SET" else (dataNotesAndHistory.set_no ?: "")
    // completedTime is parsed with toLongOrNull, so "90" becomes 90L, while a blank or non-numeric
    // string becomes null before being passed to getTimeText.
    val setRep =
        if (dataNotesAndHistory == null) "TME" else (model.getTimeText(dataNotesAndHistory.completedTime?.toLongOrNull()))
    val textStyle = if (dataNotesAndHistory == null) textStyleTinyTitle else textStyleFieldSubtitle
    val color =
        if (dataNotesAndHistory == null) R.color.bar_chart_footer else R.color.primary_title_text_color
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // The set label keeps its natural width plus 10 dp padding. After an 8 dp gap, the time
        // column takes the remaining width with centred text, so header and value cells line up
        // across rows.
        Text(
            text = set,
            modifier = Modifier.padding(10.dp),
            color = colorResource(color),
            style = textStyle
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = setRep,
            modifier = Modifier
                .padding(10.dp)
                .weight(1f),
            color = colorResource(color),
            textAlign = TextAlign.Center,
            style = textStyle
        )
    }
}

@Composable
private fun CardioHistoryRow(
    model: NotesAndHistoryReworkViewModel,
    dataNotesAndHistory: CardioPhase?
) {
    // Cardio rows have no set column, only time; completedTime is passed to getTimeText as is,
    // without the string-to-number parsing the timed row applies.
    val setRep =
        if (dataNotesAndHistory == null) "TME" else (model.getTimeText(dataNotesAndHistory.completedTime))
    val textStyle = if (dataNotesAndHistory == null) textStyleTinyTitle else textStyleFieldSubtitle
    val color =
        if (dataNotesAndHistory == null) R.color.bar_chart_footer else R.color.primary_title_text_color
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A single weighted column spans the row, so the "TME" header and every cardio time are
        // centred on the same axis.
        Text(
            text = setRep,
            modifier = Modifier
                .padding(10.dp)
                .weight(1f),
            color = colorResource(color),
            textAlign = TextAlign.Center,
            style = textStyle
        )
    }
}
