package com.dranelia.method.ui.viewProgram.programDetails

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import com.dranelia.method.ui.viewProgram.SelectedCategory
import com.dranelia.method.ui.viewProgram.UnselectedCategory
import com.dranelia.method.ui.viewProgram.model.ProgramOverviewChip
import com.dranelia.method.utils.textStylePageTitle
import com.dranelia.method.utils.textStyleSmallSingleText
import com.dranelia.method.utils.textStyleSmallTitle
import dev.jeziellago.compose.markdowntext.MarkdownText
import kotlinx.collections.immutable.ImmutableList

@Composable
fun CircularText(
    modifier: Modifier = Modifier,
    text: String
) {
    // The caller's modifier sets the size and shape, and the text stays centred in it.
    Box(modifier = modifier) {
        Text(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            color = colorResource(id = R.color.new_green_primary_view),
            style = textStyleSmallSingleText
        )
    }
}

@Composable
private fun ProgramNotes(
    notes: String?
) {
    // Null or blank notes render nothing, so the header and spacer appear only with content; the
    // check also smart-casts notes to String for MarkdownText.
    if (notes.isNullOrBlank()) return
    Text(
        text = stringResource(R.string.program_notes_header),
        style = textStylePageTitle,
        color = colorResource(id = R.color.primary_title_text_color),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp)
    )
    // Program notes are parsed as Markdown, while phase notes below show as plain text.
    MarkdownText(
        markdown = notes,
        style = textStyleSmallTitle.copy(
            color = colorResource(id = R.color.secondary_text_color),
            lineHeight = 20.sp
        ),
        modifier = Modifier
            .padding(horizontal = 30.dp, vertical = 2.dp)
    )
    Spacer(modifier = Modifier.height(24.dp))
}

@Composable
private fun PhaseOverview(
    notes: String?
) {
    // Same rule as program notes: with no usable text the whole section, spacer included, is left
    // out.
    if (notes.isNullOrBlank()) return
    Text(
        text = stringResource(id = R.string.phase_overview),
        style = textStylePageTitle,
        color = colorResource(id = R.color.primary_title_text_color),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp)
    )
    Text(
        text = notes,
        style = textStyleSmallTitle,
        color = colorResource(id = R.color.secondary_text_color),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp)
    )
    Spacer(modifier = Modifier.height(35.dp))
}

@Composable
private fun CategoryNames(chips: ImmutableList<ProgramOverviewChip>) {
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Spacers sit inside the scrolling row, not as padding on it, so the 16dp edge inset
        // scrolls with the chips and shows only at the two ends.
        Spacer(modifier = Modifier.width(16.dp))

        // Chips show in list order; Rolling gets the team label and colour, Program uses
        // SelectedCategory's defaults, and Other shows its own text unselected.
        chips.forEach { chip ->
            when (chip) {
                is ProgramOverviewChip.Rolling -> {
                    SelectedCategory(
                        text = stringResource(R.string.training_team),
                        color = colorResource(R.color.tag_team_program_bg)
                    )
                }
                is ProgramOverviewChip.Program -> {
                    SelectedCategory()
                }
                is ProgramOverviewChip.Other -> {
                    UnselectedCategory(chip.text)
                }

            }
        }

        Spacer(modifier = Modifier.width(16.dp))
    }
}
