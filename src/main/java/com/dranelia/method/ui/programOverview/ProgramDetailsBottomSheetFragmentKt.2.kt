/*
 * Renders exercise rows for a program's details list: one composable takes a non-null first
 * exercise and the other accepts a null one. Both split the exercise name on dots into a leading
 * part and the rest of the name, and default missing notes and thumbnail to empty strings. They
 * pass these four texts and a click callback to ExerciseRow, and the click hands the exercise back
 * through onThumbnailClicked. Where the dividers go depends on isLastItemInList.
 */
package com.dranelia.method.ui.programOverview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.data.entities.ExerciseSampleData

@Composable
private fun FirstItemInList(
    isLastItemInList: Boolean,
    exercise1: ExerciseSampleData,
    onThumbnailClicked: Function1<ExerciseSampleData?, Unit>
) {
    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        val exerciseName = exercise1.exerciseName
        // The part before the first "." is shown apart from the rest of the name
        val list = exerciseName?.split(".")
        // A null name leaves list null, so both texts fall back to empty strings.
        val s = if (list != null && list.size > 1) list.get(0) else ""
        var s1: String
        if (list != null && list.size > 1) {
            s1 = list.drop(1).joinToString(".")
        } else {
            s1 = ""
        }
        val it = list
        // A name with no dot, such as "Squat", gives s as "" and s1 as "Squat", replacing the
        // empty default set above.
        if (it != null && it.size == 1) {
            s1 = it.get(0)
        }
        val s2 = exercise1.notes ?: ""

        // Arguments go in the order prefix, remainder, notes, thumbnail.
        ExerciseRow(s = s, s1 = s1, s2 = s2, s3 = exercise1.thumbnail ?: "") {
            onThumbnailClicked.invoke(exercise1)
        }
        // The inset divider separates this row from the next one, so the last row gets none.
        if (!isLastItemInList) {
            HorizontalDivider(
                modifier = Modifier.padding(
                    start = 46.dp
                ), thickness = 1.dp, color = colorResource(id = R.color.divider_color)
            )
        }
    }
}

@Composable
private fun SecondItemInList(
    isLastItemInList: Boolean,
    exercise2: ExerciseSampleData?,
    onThumbnailClicked: Function1<ExerciseSampleData?, Unit>
) {
    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        // Here the last item gets a divider above it, inset 70dp, while other items get the 46dp
        // divider below, so every call draws exactly one divider.
        if (isLastItemInList) {
            HorizontalDivider(
                modifier = Modifier.padding(
                    start = 70.dp
                ), thickness = 1.dp, color = colorResource(id = R.color.divider_color)
            )
        }

        var s = ""
        val exerciseName = exercise2?.exerciseName
        // A name without a dot is shown whole as the second text, as in FirstItemInList.
        val list =
            exerciseName?.split(".") ?: emptyList<String>()

        // A null exercise or name gives an empty list, so every text stays empty.
        val s1 = if (!list.isEmpty() && list.toList().size > 1) list.toList().get(0) else ""
        // Everything after the first dot is kept, so "A.Bench.Press" gives "A" and
        // "Bench.Press".
        val s3 = if (!list.isEmpty() && list.toList().size > 1) list.drop(1).joinToString(".") else list.firstOrNull() ?: ""
        val notes = exercise2?.notes ?: ""
        exercise2?.thumbnail?.also {
            s = it
        }

        ExerciseRow(s = s1, s1 = s3, s2 = notes, s3 = s) {
            // exercise2 may be null here and is passed on as it is.
            onThumbnailClicked.invoke(exercise2)
        }

        if (!isLastItemInList) {
            HorizontalDivider(
                modifier = Modifier.padding(
                    start = 46.dp
                ), thickness = 1.dp, color = colorResource(id = R.color.divider_color)
            )
        }
    }
}
