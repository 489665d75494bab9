/*
 * Three private composables that draw parts of a program details sheet. ProgramNotes and
 * PhaseOverview each show a titled block only when their text is non-null and not blank, and end
 * with a spacer before whatever follows. CategoryNames lays category chips in one horizontally
 * scrolling row, led by SelectedCategory.
 */
package com.dranelia.method.ui.programOverview

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.ui.calendar.program.viewProgram.SelectedCategory
import com.dranelia.method.ui.calendar.program.viewProgram.UnselectedCategory
import com.dranelia.method.utils.textStylePageTitle
import com.dranelia.method.utils.textStyleSmallTitle
import dev.jeziellago.compose.markdowntext.MarkdownText

@Composable
private fun ProgramNotes(notes: String?) {
    notes?.let {
        // This return leaves the whole composable, not just the let block, so null or blank notes
        // emit nothing, not even the header or spacer.
        if (notes.isBlank()) return

        Text(
            modifier = Modifier.padding(bottom = 2.dp, top = 2.dp, start = 16.dp, end = 16.dp),
            text = stringResource(R.string.program_notes_header),
            color = colorResource(R.color.primary_title_text_color),
            style = textStylePageTitle
        )

        // Notes are parsed as markdown and indented 30dp, deeper than the 16dp header, so they
        // read as nested under it.
        MarkdownText(
            markdown = notes,
            modifier = Modifier.padding(bottom = 2.dp, top = 2.dp, start = 30.dp, end = 30.dp),
            style = textStyleSmallTitle.copy(
                color = colorResource(R.color.secondary_text_color),
                lineHeight = 20.sp
            )
        )

        Spacer(modifier = Modifier.height(24.dp))
    }
}

@Composable
private fun PhaseOverview(overview: String?) {
    overview?.let {
        // Same early exit as in ProgramNotes: a blank overview such as "  " draws no header.
        if (overview.isBlank()) return

        Text(
            modifier = Modifier.padding(bottom = 2.dp, top = 2.dp, start = 16.dp, end = 16.dp),
            text = stringResource(R.string.phase_overview),
            color = colorResource(R.color.primary_title_text_color),
            style = textStylePageTitle
        )

        // Unlike the notes, the overview is shown as plain text with no markdown parsing.
        Text(
            modifier = Modifier.padding(bottom = 2.dp, top = 2.dp, start = 16.dp, end = 16.dp),
            text = overview,
            color = colorResource(R.color.secondary_text_color),
            style = textStyleSmallTitle
        )

        Spacer(modifier = Modifier.height(35.dp))
    }
}

@Composable
private fun CategoryNames(list: List<String>) {
    // The scroll state is remembered, so the offset survives recomposition and the row can grow
    // wider than the screen.
    Row(modifier = Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Spacer(modifier = Modifier.width(16.dp))
        // Placed even when the list is empty.
        SelectedCategory()
        for (category in list) {
            // Blank names are skipped, so ["Strength", " ", "Cardio"] gives two UnselectedCategory
            // items.
            if (category.isBlank()) continue
            UnselectedCategory(category)
        }
        // Mirrors the leading 16dp so the last chip is not flush with the edge when scrolled to
        // the end.
        Spacer(modifier = Modifier.width(16.dp))
    }
}
